/*
 * Turns the result codes of a profile save into UI on the handler's thread. Every code from 1 to 7
 * first dismisses progressHelper, then either shows a toast or, on success, returns to
 * MyCenterActivity.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

// 处理个人资料保存结果的Handler
class EditSaveHandler extends Handler {
	final MyCenterEditActivity activity;

	EditSaveHandler(MyCenterEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A code outside 1 to 7 matches no case, so the progress view stays on screen.
		switch (msg.what) {
		case 1: {
			activity.progressHelper.dismiss();
			Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
			// The activity's own intent is retargeted rather than rebuilt, so any extras already
			// on it go along to MyCenterActivity.
			activity.intent.setClass(activity, MyCenterActivity.class);
			activity.startActivity(activity.intent);
			activity.finish();
			break;
		}
		case 2: {
			activity.progressHelper.dismiss();
			Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
			break;
		}
		case 3: {
			activity.progressHelper.dismiss();
			Toast.makeText(activity, "客户机协议异常", Toast.LENGTH_SHORT).show();
			break;
		}
		case 4: {
			activity.progressHelper.dismiss();
			// Code 4 only hides the progress view and shows no message.
			break;
		}
		case 5: {
			activity.progressHelper.dismiss();
			Toast.makeText(activity, "不支持的编码异常", Toast.LENGTH_SHORT).show();
			break;
		}
		case 6: {
			activity.progressHelper.dismiss();
			Toast.makeText(activity, "JSON解析异常", Toast.LENGTH_SHORT).show();
			break;
		}
		// SaveTimeoutRunnable sends code 7 when uploadInfo throws ConnectTimeoutException.
		case 7:
			// 超时
			activity.progressHelper.dismiss();
			Toast.makeText(activity, "超时异常", Toast.LENGTH_SHORT).show();
			break;
		}

	}
}
