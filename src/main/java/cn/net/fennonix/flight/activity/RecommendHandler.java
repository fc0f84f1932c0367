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
                activity.shareDialog.dismiss();
                activity.progressHelper.startProgressDialog(activity);
                new Thread(activity.firstTask).start();
            }
            break;
            case 1: {
                activity.customMessageEdit.setText("");
                activity.progressHelper.stopProgressDialog();
            }
            break;
            case 2: {
                activity.progressHelper.startProgressDialog(activity);
                new Thread(activity.secondTask).start();

            }
            break;
            default:
                break;
        }
    }
}
