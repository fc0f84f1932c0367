/*
 * When the dialog button is clicked, the listener dismisses the dialog and opens the SMS composer
 * through ACTION_SENDTO with an smsto: URI addressed to activity.phoneNumber. It fills sms_body
 * with a preset invitation text.
 */
package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class SmsInviteClickListener implements DialogInterface.OnClickListener {

	final PointMakeOverActivity activity;
	
	SmsInviteClickListener(PointMakeOverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Uri uri = Uri.parse("smsto:" + activity.phoneNumber);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body",
				"我通过结伴儿客户端正在给你转入积分，推荐你尽快下载激活。下载地址为：http://www.airticket.example/app");
		activity.startActivity(it);
	}

}
