/*
 * Dispatches integer codes that other classes post to FlightPayActivity, with each code calling
 * one activity method on the handler's thread. Codes 1, 5, 9, 10, 11, 12 and 22 show or refresh
 * pages, and 15 to 21 route order and payment outcomes to their result or failure methods. Codes
 * 13 and 14 handle timeouts, 3 reloads the passenger list in the background, and 23 reports a
 * missing MatchId. Unknown codes go to the base Handler.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.fennonix.flight.utils.AppConfig;

class FlightPayHandler extends Handler {
    final FlightPayActivity activity;

    FlightPayHandler(FlightPayActivity flightpayactivity) {
        super();
        activity = flightpayactivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                super.handleMessage(message);
                break;

            case 12:
                activity.refreshPageState();
                break;

            case 10:
                activity.showTripEditPage();
                break;

            case 11:
                activity.showPayPage();
                break;

            // 第一个页面-添加乘机人
            case 1:
                activity.showAdderPage();
                break;

            // 第二个乘机人详情页面-编辑乘机人
            case 5:
                activity.showCusEditPage();
                break;

            // 第三个联系人页面-编辑联系人
            case 9:
                activity.showConEditPage();
                break;

            // RefreshTask loads the contact list on a background thread and then calls
            // showCusPage; it reaches the activity through this handler's activity field.
            case 3:
                (new RefreshTask(this)).execute(new String[0]);
                break;

            case 13:
                // Clears the flag that CreditPayRunnable sets before its request. The progress
                // dialog may never have been created, hence the null check.
                AppConfig.requestInProgress = false;
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                Toast.makeText(activity, "连接超时， 请重试", Toast.LENGTH_SHORT).show();
                break;

            case 14:
                // Same cleanup as code 13; only the toast differs, reporting a read timeout
                // instead of a connect timeout.
                AppConfig.requestInProgress = false;
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                Toast.makeText(activity, "读取连接超时， 请重试", Toast.LENGTH_SHORT).show();
                break;

            case 20:
                activity.handleCreditPayResult();
                break;

            case 22:
                activity.showDebitCardPage();
                break;
            case 15:
                activity.showOrderFailure();
                break;

            case 16:
                activity.handleCreateOrderResult();
                break;

            case 17:
                activity.showDebitPayFailure();
                break;

            case 18:
                activity.handleDebitPayResult();
                break;

            case 19:
                activity.showCreditPayFailure();
                break;

            case 21:
                activity.notifyPayDone();
                break;

            case 23:
                // Clears the in-progress flag without touching the progress dialog, then shows a
                // long toast saying an enterprise order cannot be placed without a MatchId.
                AppConfig.requestInProgress = false;
                Toast.makeText(activity, "获取不到MatchId无法进行企业下单！",
                        Toast.LENGTH_LONG).show();
                break;
        }
    }
}
