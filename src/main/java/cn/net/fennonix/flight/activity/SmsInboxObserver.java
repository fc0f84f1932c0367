/*
 * Content observer that, on each change notice, reads the SMS inbox through SmsReader and passes
 * the first message body to UsersActivationActivity through its static pendingCode. Clearing the
 * static enabled flag ends SmsCodeReceiverTask's waiting loop; a null or empty read sets enabled
 * to true so the wait goes on.
 */
package cn.net.fennonix.flight.activity;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import cn.net.fennonix.flight.method.SmsMessage;
import cn.net.fennonix.flight.method.SmsReader;

class SmsInboxObserver extends ContentObserver {
	final UsersActivationActivity activity;

	public SmsInboxObserver(UsersActivationActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		Uri inSmsUri = Uri.parse("content://sms/inbox");
		SmsReader reader = new SmsReader(activity, inSmsUri);
		activity.extraParams = reader.readMessages();
		if (activity.extraParams == null
				|| activity.extraParams.size() == 0) {
			UsersActivationActivity.enabled = true;
		} else {
			Log.i("短信个数", activity.extraParams.size() + "");
			// Only element 0 is used; which message that is depends on SmsReader's ordering.
			UsersActivationActivity.pendingCode = ((SmsMessage) activity.extraParams
					.get(0)).getBody();
			UsersActivationActivity.enabled = false;
		}
		super.onChange(selfChange);
	} 
}
