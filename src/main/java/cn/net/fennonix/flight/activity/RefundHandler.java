/*
 * Maps the what codes for RefundTicketActivity to toasts and screen changes. Codes 2 and 3 report
 * a failed order detail load, and 5, 6, 9 and 10 each show the matching ToastUtil error. Code 13
 * shows the refund failure text joined to refundDescription, 11 only closes the loading dialog,
 * and 12 reports success and finishes the screen. Codes with no case are ignored.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;

import cn.net.fennonix.flight.utils.ToastUtil;

/**
 * Refund ticket Handler.
 */
class RefundHandler extends Handler {

    final RefundTicketActivity activity;

    RefundHandler(RefundTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                ToastUtil
                        .showToast(activity, R.string.get_order_detail_fail);
                break;
            case 3:
                ToastUtil
                        .showToast(activity, R.string.get_order_detail_fail);
                break;
            case 5:
                ToastUtil.showUnknownError(activity.getApplicationContext());
                break;
            case 6:
                ToastUtil.showConnectTimeout(activity.getApplicationContext());
                break;
            case 8:
                // Only codes 8 and 11 close the loading dialog; the other error codes leave it
                // showing.
                activity.loadingDialog.dismissDialog();
                ToastUtil.showToast(activity, R.string.no_connective_net);
                break;
            case 9:
                ToastUtil.showReturnTimeout(activity.getApplicationContext());
                break;
            case 10:
                ToastUtil.showIoError(activity.getApplicationContext());
                break;
            // refundDescription must be set on the activity before what 13 is sent, or the message
            // ends in the text null.
            case 13:
                ToastUtil
                        .showMessage(activity,
                                activity.resources
                                        .getString(R.string.text_refund_fail)
                                        + "-" + activity.refundDescription);
                break;
            case 11:
                activity.loadingDialog.dismissDialog();
                break;
            case 12:
                ToastUtil.showToast(activity,
                        R.string.refund_apply_success);
                activity.finish();
                break;
        }
    }
}
