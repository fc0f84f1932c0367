/*
 * Receives the codes posted by the subscribe background jobs and runs the matching UI step on the
 * thread whose Looper this handler was created on. Every code except 10 dismisses the progress
 * dialog; 10 re-enables the book button and shows the subscribe result. Unlisted codes are
 * ignored.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SubscribeMessageHandler extends Handler {
    final FlightSubscribeActivity activity;

    SubscribeMessageHandler(FlightSubscribeActivity subscribeActivity) {
        activity = subscribeActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 10:
                activity.bookButton.setClickable(true);
                activity.onSubscribeResult();
                break;
            case 50:
                activity.progressHelper.dismiss();
                break;
            case 30:
                activity.progressHelper.dismiss();
                activity.onCancelResult();
                break;
            case 40:
                activity.progressHelper.dismiss();
                activity.onQueryResult();
                break;
            case 20:
                activity.progressHelper.dismiss();
                Toast.makeText(activity, activity.getResources().getString(R.string.subscribe_timeout), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
