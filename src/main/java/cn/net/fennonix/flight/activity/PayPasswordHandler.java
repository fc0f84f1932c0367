/*
 * Bound to the looper of the thread that creates it, this handler turns the what codes sent by the
 * payment and password threads into UI actions on PointPassWordActivity. Those actions are showing
 * or closing the progress dialog, toasting a message, applying a mode, or moving on to
 * PointManageActivity.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.fennonix.flight.utils.ToastUtil;

/**
 * Point password handler.
 */
class PayPasswordHandler extends Handler {
    final PointPassWordActivity activity;

    PayPasswordHandler(PointPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            // Set password complete.
            case 200:
                // Appending an empty string turns a null obj into the text null instead of
                // throwing.
                Toast.makeText(activity, msg.obj + "", Toast.LENGTH_SHORT)
                        .show();
                activity.intent.setClass(activity, PointManageActivity.class);
                activity.startActivity(activity.intent);
                activity.finish();
                break;
            // Loading dialog.
            case 0:
                activity.uiHelper.showProgress("正在支付，请稍后...", true);
                break;
            // Cancel loading dialog.
            case 1:
                activity.uiHelper.dismissProgress();
                break;

            // Network connect refuse.
            case 4:
                ToastUtil.showLongMessage(activity, "无网络链连接,请检查网络连接");
                break;
            // Return error message.
            case 5:
                ToastUtil.showLongMessage(activity, msg.obj + "");
                break;
            // What 3 is the code SetPayPasswordThread sends after a successful set when
            // passwordFlag is 22.
            case 3:
                activity.applyMode();
                break;

            default:
                break;
        }
    }
}
