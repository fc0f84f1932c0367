/*
 * Changes the points payment password on a worker thread: it posts the old and new passwords from
 * PointPassWordActivity to a service whose path ends in the activity's userKey, then parses the
 * JSON reply. The status object arrives under responseBody or, when that is absent, under
 * passwordResponse, and both branches act the same. Each parsed reply first sends what 1 to close
 * the loading dialog. It then sends what 200 with a fixed completion text on OK, or what 5 with
 * the server description otherwise.
 */
package cn.net.fennonix.flight.activity;

import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A thread of modify point operation password.
 */
class ModifyPayPasswordThread extends Thread {
    final PointPassWordActivity activity;

    ModifyPayPasswordThread(PointPassWordActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads oldPassword, newPassword and userKey from the activity, so they must be set before
     * start().
     */
    @Override
    public void run() {
        // Modify the password service.
        activity.serviceUrl = "http://b2b.flight.example/card/WebServices/UserService/setPayPassword/"
                + activity.userKey;
        try {
            // Generate a json string.
            String strRequest = activity.apiClient.buildChangePasswordJson(
                    activity.oldPassword, activity.newPassword);
            Log.i("strResult110", strRequest);
            // Submit a modify password request.
            final String strResult = activity.requestManager
                    .httpPost(activity.serviceUrl, strRequest);
            Log.i("strResult111", String.valueOf(strResult));
            String strStatus;
            // Analyze the returned information of json.
            JSONObject result = new JSONObject(strResult);
            // isNull is true both when responseBody is missing and when it holds JSON null, so
            // either case falls through to the passwordResponse wrapper.
            if (result.isNull("responseBody")) {
                JSONObject object2 = result
                        .getJSONObject("passwordResponse");
                strStatus = object2.getString("status");
                // Cancel the loading dialog.
                activity.handler.sendEmptyMessage(1);
                if (strStatus.equals("OK")) {
                    // Send a message to modify success.
                    Message msg = new Message();
                    msg.obj = "修改完成";
                    msg.what = 200;
                    activity.handler.sendMessage(msg);
                } else {
                    String strDescription = object2.getString("description");
                    Message msg = new Message();
                    msg.obj = strDescription;
                    msg.what = 5;
                    activity.handler.sendMessage(msg);
                }
            } else {
                JSONObject object2 = result.getJSONObject("responseBody");
                strStatus = object2.getString("status");
                // Cancel the loading dialog.
                activity.handler.sendEmptyMessage(1);
                if (strStatus.equals("OK")) {
                    // Send a message to modify success.
                    Message msg = new Message();
                    msg.obj = "修改完成";
                    msg.what = 200;
                    activity.handler.sendMessage(msg);
                } else {
                    String strDescription = object2.getString("description");
                    Message msg = new Message();
                    msg.obj = strDescription;
                    msg.what = 5;
                    activity.handler.sendMessage(msg);
                }
            }
        } catch (JSONException e) {
            // Cancel the loading dialog.
            activity.handler.sendEmptyMessage(1);
            // A malformed reply only closes the dialog and logs; no what 5 is sent, so the user
            // sees no error text.
            e.printStackTrace();
        }
    }
}
