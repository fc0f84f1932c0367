/*
 * Loads a PointManageActivity's points data in the background, then decides on the UI thread
 * whether to send the user to set a payment password or to show the balance. doInBackground makes
 * two calls with the same accountId and serverRequest and stores both raw replies on the activity.
 * onPostExecute parses those replies through the activity's parse methods. A missing reply falls
 * back to an amount of "0", closes the progress dialog and shows a network error toast.
 */
package cn.net.fennonix.flight.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

/**
 * Point query task.
 */
class PointQueryTask extends AsyncTask<String, Void, String> {
    final PointManageActivity activity;

    PointQueryTask(PointManageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        Log.e("strUserId", "strUserId = " + activity.accountId);
        // pendingPassword receives the getAmount reply and pendingAmount the queryPasswordSet
        // reply; the task's result is the latter.
        activity.pendingPassword = activity.appUtils.getAmount(activity.accountId,
                activity.serverRequest);
        activity.pendingAmount = activity.appUtils.queryPasswordSet(
                activity.accountId, activity.serverRequest);
        return activity.pendingAmount;
    }

    @Override
    protected void onPostExecute(String result) {
        // Holds the result of parsePasswordResponse, or "0" when result is null; isYes later
        // derives hasPassword from it.
        String strAmount = null;
        try {
            Log.e("strAmountResult", "strAmountResult = "
                    + activity.pendingPassword);
            Log.e("result", "result = " + result);
            if (result != null) {
                strAmount = activity.parsePasswordResponse(result);
            } else {
                strAmount = "0";
                activity.appUtils.dismissProgress();
                Toast.makeText(activity, "网络错误，请检查网络连接！",
                        Toast.LENGTH_LONG).show();
            }
            if (activity.pendingPassword != null) {
                activity.amount = activity.parseAmountResponse(activity.pendingPassword);
                // Whether a payment password has been set.
                activity.hasPassword = activity.appUtils.isYes(strAmount);
                // Integer.valueOf throws on a null or non-numeric amount, and the catch then
                // resets amount to "0" and hasPassword to false. Example: amount "120" with no
                // password set opens PointPassWordActivity, while amount "0" shows the balance.
                if (Integer.valueOf(activity.amount) > 0
                        && !activity.hasPassword) {
                    // Jump to the set payment password activity.
                    activity.intent.setFlags(21);
                    activity.startActivityAndFinish(PointPassWordActivity.class);
                } else {
                    // Refresh the point amount data.
                    activity.showAmount();
                }
            } else {
                activity.amount = "0";
                activity.appUtils.dismissProgress();
                Toast.makeText(activity, "网络错误，请检查网络连接！",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.amount = "0";
            activity.hasPassword = false;
        }
    }
}
