/*
 * Handles the results of a card top-up on the UI thread, and every case dismisses cardUtils first.
 * Code 1 opens VirtualCardSucceedActivity with "start" set to 1 and finishes this activity. Code 2
 * shows the server's errorDescription and code 3 shows a generic failure toast.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 *@category 号卡充值handler
 */
class EntityCardHandler extends Handler {
	private final EntityCardActivity activity;

	EntityCardHandler(EntityCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		// 充值成功
		case 1:
			activity.cardUtils.dismiss();
			Toast.makeText(activity, "充值成功", Toast.LENGTH_SHORT).show();
			// The activity's shared intent is reused, so any extras already on it are carried
			// along with "start".
			activity.intent.setClass(activity,
					VirtualCardSucceedActivity.class);
			activity.intent.putExtra("start", 1);
			activity.startActivity(activity.intent);
			activity.finish();
			break;
		// 显示服务器返回的错误信息
		case 2:
			activity.cardUtils.dismiss();
			Toast.makeText(activity, activity.errorDescription,
					Toast.LENGTH_SHORT).show();
			break;
		// 充值失败
		case 3:
			activity.cardUtils.dismiss();
			Toast.makeText(activity, "充值失败", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

}
