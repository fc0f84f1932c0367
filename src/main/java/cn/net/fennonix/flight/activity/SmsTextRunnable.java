/*
 * Meant to run on its own thread: it loads the friend list into two static fields, opens
 * SmsSendMessageActivity with the message text, phone number and key 1, and sends what 1 so the
 * loading dialog closes.
 */
package cn.net.fennonix.flight.activity;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

/**
 * Send text message with content
 */
class SmsTextRunnable implements Runnable {

    final RecommendFriendsActivity activity;

    SmsTextRunnable(RecommendFriendsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Paired with Looper.loop at the end, which then processes this thread's message queue and
        // does not return until the looper quits.
        Looper.prepare();
        MyCenterActivity.phoneContacts = RecommendFriendsActivity.recommendedFriends = RecommendFriendsActivity.getFriends(activity);
        Intent sendSMS = new Intent(activity, SmsSendMessageActivity.class);
        // A shortUrl beginning with Error sends the long URL alone; otherwise the typed message is
        // followed directly by the short URL.
        if (activity.shortUrl.substring(0, 5).equals("Error")) {
            sendSMS.putExtra("writcontent", activity.longUrl);
        } else {
            sendSMS.putExtra("writcontent",
                    activity.customMessageEdit.getText().toString() + activity.shortUrl);
        }
        Log.d("listPhone1", "" + RecommendFriendsActivity.recommendedFriends);
        sendSMS.putExtra("writnumber", activity.phoneNum);
        sendSMS.putExtra("key", 1);
        activity.startActivity(sendSMS);
        activity.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
        activity.handler.sendEmptyMessage(1);
        Looper.loop();
    }
}
