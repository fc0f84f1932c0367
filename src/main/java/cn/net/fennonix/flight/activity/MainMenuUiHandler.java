/*
 * Turns worker-thread results into UI actions. Codes 0 and 1 hide or show the ProgressBar passed
 * in msg.obj. Most other codes dismiss the progress dialog and then toast an error, open
 * MyCenterActivity, or show errorMessage. Code 8 leaves the dialog open and hands control to
 * handleActivationResponse.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 *@category ui消息处理器
 */
class MainMenuUiHandler extends Handler {

	private final MainMenuActivity activity;

	MainMenuUiHandler(MainMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Codes 0 and 1 require msg.obj to be a ProgressBar; any other object fails the cast.
		case 0:
			((ProgressBar) msg.obj).setVisibility(View.INVISIBLE);
			break;
		case 1:
			((ProgressBar) msg.obj).setVisibility(View.VISIBLE);
			break;
		case 2:
			activity.progressHelper.dismiss();
			Toast.makeText(activity, "JSON解析异常", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			activity.progressHelper.dismiss();
			Toast.makeText(activity, "客户机协议异常", Toast.LENGTH_SHORT).show();
			break;
		case 4:
			activity.progressHelper.dismiss();
			break;
		case 5:
			activity.progressHelper.dismiss();
			// setFlags(1) replaces every flag already on navIntent rather than adding to them.
			activity.navIntent.setClass(activity, MyCenterActivity.class);
			activity.navIntent.setFlags(1);
			activity.startActivity(activity.navIntent);
			// The menu finishes itself before overridePendingTransition, so the push-left
			// animation applies to the switch to MyCenterActivity.
			activity.finish();
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case 6:
			activity.progressHelper.dismiss();
			Toast.makeText(activity, "失败", Toast.LENGTH_SHORT).show();
			break;
		case 7:
			activity.progressHelper.dismiss();
			// The timeout message is left to progressHelper.showTimeoutToast rather than to a
			// fixed string.
			activity.progressHelper.showTimeoutToast(activity);
			break;
		// Parses activationResponse without dismissing the dialog; the parse result decides what
		// follows.
		case 8:
			activity.handleActivationResponse();

			break;
		case 9:
			activity.progressHelper.dismiss();
			Toast.makeText(activity, "SOAP解析异常", Toast.LENGTH_SHORT).show();
			break;
		// 我的账号
		case 10:
			// Code 10 does the same navigation as code 5.
			activity.progressHelper.dismiss();
			activity.navIntent.setClass(activity, MyCenterActivity.class);
			activity.navIntent.setFlags(1);
			activity.startActivity(activity.navIntent);
			activity.finish();
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case 11:
			activity.progressHelper.dismiss();
			Toast.makeText(activity, "短网址网络连接异常", Toast.LENGTH_SHORT).show();
			break;
		case 12:
			activity.progressHelper.dismiss();
			// errorMessage must be set by the sender before code 12 is posted, since it is read
			// only when the message is handled.
			Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_SHORT)
					.show();
			break;
		default:
			break;
		}
	}
}
