/*
 * Dispatches RecommendFriendsActivity's what codes. Codes 0 and 2 show the loading dialog and run
 * the activity's smsUrlRunnable or smsTextRunnable on a new thread. Code 1, which both SMS
 * runnables send after opening the send screen, clears the custom message and closes the dialog.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Recommended message handler.
 */
class RecommendHandler extends Handler {

    final RecommendFriendsActivity activity;

    RecommendHandler(RecommendFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // Only case 0 dismisses the share dialog first; case 2 leaves it as it is.
                activity.shareDialog.dismiss();
                activity.loadingHelper.showDialog(activity);
                new Thread(activity.smsUrlRunnable).start();
            }
            break;
            case 1: {
                activity.customMessageEdit.setText("");
                activity.loadingHelper.dismissDialog();
            }
            break;
            case 2: {
                activity.loadingHelper.showDialog(activity);
                new Thread(activity.smsTextRunnable).start();

            }
            break;
            default:
                break;
        }
    }
}
