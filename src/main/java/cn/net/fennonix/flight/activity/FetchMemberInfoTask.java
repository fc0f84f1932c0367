/*
 * Loads the member profile off the main thread. doInBackground calls fetchMemberInfo, which
 * returns activity.requestMemberInfo(), and onPostExecute passes that string to parseMemberInfo on
 * the UI thread. parseMemberInfo copies fields from the "memberUserVo" object into the activity
 * and then asks it to redraw.
 */
package cn.net.fennonix.flight.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

// 异步获取会员信息的后台 Task
class FetchMemberInfoTask extends AsyncTask {
	final MyCenterActivity activity;

	FetchMemberInfoTask(MyCenterActivity activity) {
		this.activity = activity;
	}

	// 请求会员信息
	protected String fetchMemberInfo(String... params) {
		return activity.requestMemberInfo();
	}

	// 解析会员信息
	protected void parseMemberInfo(String result) {
		// An empty string counts as a failed fetch and shows the "获取信息失败" toast; a null result
		// would throw on this equals call.
		if (!result.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(result)
						.getJSONObject("memberUserVo");
				Log.i("jsonObject长度",
						new StringBuilder(String.valueOf(jsonObject.length()))
								.toString());
				// More than 10 keys counts as a full profile. With 12 keys, all eight fields are
				// read and both update methods run; with 6 keys, only open and mobileNumber are
				// read and updateExtraInfo is skipped.
				if ((jsonObject.length()) > 10) {
					// 字段较多时读取完整资料
					activity.age = jsonObject.getString("age");
					activity.anotherName = jsonObject.getString("anotherName");
					activity.city = jsonObject.getString("city");
					activity.imgPath = jsonObject.getString("imgPath");
					activity.sex = jsonObject.getString("sex");
					activity.identifyNumber = jsonObject
							.getString("identifyNumber");
					activity.open = jsonObject.getString("open");
					activity.mobileNumber = jsonObject.getString("mobileNumber");

					activity.updateMemberView();
					activity.updateExtraInfo();
				} else {
					activity.open = jsonObject.getString("open");
					activity.mobileNumber = jsonObject.getString("mobileNumber");

					activity.updateMemberView();
				}
			} catch (Exception e) {
				// A missing key or bad JSON ends up here. Fields assigned before the failure stay
				// set, but no update method runs.
				e.printStackTrace();
				Log.e("异常", e.getMessage());
			}
		} else {
			Toast.makeText(activity, "获取信息失败", Toast.LENGTH_SHORT).show();
		}
		// Calls the base onPostExecute directly, because parseMemberInfo is reached from the
		// override below.
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchMemberInfo((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		parseMemberInfo((String) result);
	}
}
