/*
 * Checks the user's stored pass key against the web service on a background thread, then updates
 * VIP state on the UI thread. onPostExecute writes desKey "none" and VIP_customer false for any
 * status other than "OK". When the code is 04301 and accordInfoState is stored, it also warns that
 * the account was activated elsewhere. It then reads the VIP flag back to show or hide
 * redPointView.
 */
package cn.net.fennonix.flight.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

import cn.net.fennonix.flight.net.WebServiceClient;
import cn.net.fennonix.flight.utils.ToastUtil;

/**
 * 
 *@category 通行码有效性判断task
 */

class DesKeyTask extends AsyncTask<String, Void, Void> {
	private final MainMenuActivity activity;

	DesKeyTask(MainMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(String... params) {
		// The three exceptions are only logged, so desKeyResult keeps whatever value it held
		// before this task ran.
		try {
			activity.desKeyResult = WebServiceClient.checkDESKey(activity.userId,
					activity.desKey);
		} catch (ConnectTimeoutException e) {
			Log.d("ConnectTimeoutException", "ConnectTimeoutException");
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			Log.d("SocketTimeoutException", "SocketTimeoutException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.d("IOException", "IOException");
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		Log.e("strResult Deskey", "" + activity.desKeyResult);
		// With a null result, neither the preferences nor redPointView are touched.
		if (activity.desKeyResult != null) {
			String strResultstatus = activity.desKeyResult
					.getProperty("status").toString();
			Log.e("strResultStatus", "strResultStatus = " + strResultstatus);

			activity.prefs = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);

			if (!"OK".equals(strResultstatus)) {// VIP无效
				activity.editor = activity.prefs.edit();// 获取偏好编辑器
				activity.editor
						.putString("desKey", "none");
				activity.editor.putBoolean("VIP_customer", false);// 保存vip失效
				activity.editor.commit();

				if ("04301".equals(activity.desKeyResult
						.getProperty("code").toString())
						&& !activity.prefs.getString("accordInfoState",
								"none").equals("none")) {// vip在其他地方重复激活
					ToastUtil
							.showLongMessage(activity,
									"您的帐号已在其它地方重复激活，请重新激活……");
				}
			}

			// isVip is read back from preferences, so an "OK" status keeps the previously stored
			// value instead of setting it to true.
			activity.isVip = activity.prefs.getBoolean("VIP_customer", false);

			if (activity.isVip) {
				activity.redPointView.setVisibility(View.GONE);
				// 隐藏vip激活按钮
			} else {

				activity.redPointView.setVisibility(View.VISIBLE);
			}
		}

	}
}
