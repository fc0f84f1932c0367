/*
 * Follows the same flow as SmsTextRunnable, but for a link message. After loading the friend list
 * into the two static fields, it opens SmsSendMessageActivity with contenturl, phoneNumber and key
 * 2, then sends what 1.
 */
package cn.net.fennonix.flight.activity;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

/***
 * Send message contains link
 */
class SmsUrlRunnable implements Runnable {

    final RecommendFriendsActivity activity;

    SmsUrlRunnable(RecommendFriendsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Looper.prepare();
        MyCenterActivity.phoneContacts = RecommendFriendsActivity.recommendedFriends = RecommendFriendsActivity.getFriends(activity);
        Log.d("LL", "notice.startProgressDialog(RecommendActivity.this);");
        Intent sendSMS = new Intent(activity, SmsSendMessageActivity.class);
        // A shortUrl starting with Error makes the long URL the link; otherwise contentUrl is
        // sent, not shortUrl itself.
        if (activity.shortUrl.substring(0, 5).equals("Error")) {
            sendSMS.putExtra("contenturl", activity.longUrl);
        } else {
            sendSMS.putExtra("contenturl", activity.contentUrl);
        }
        sendSMS.putExtra("phoneNumber", activity.phoneNum);
        sendSMS.putExtra("key", 2);
        activity.startActivity(sendSMS);
        activity.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
        activity.handler.sendEmptyMessage(1);
        Looper.loop();
    }

}
