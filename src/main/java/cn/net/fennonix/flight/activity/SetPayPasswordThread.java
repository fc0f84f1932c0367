/*
 * Sets a new points payment password on a worker thread: it posts newPassword from
 * PointPassWordActivity to a service whose path ends in the activity's userKey, then parses the
 * JSON reply. The status object is taken from responseBody, or from passwordResponse when
 * responseBody is missing or null, and both branches act the same. After what 1 closes the loading
 * dialog, a failure sends what 5 with the server description. A success either sets the intent
 * flags to 11 and sends what 3 when passwordFlag is 22, or sends what 200 with a fixed completion
 * text.
 */
package cn.net.fennonix.flight.activity;

import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A thread of setting point operation password.
 */
class SetPayPasswordThread extends Thread {
    final PointPassWordActivity activity;

    SetPayPasswordThread(PointPassWordActivity activity) {
        this.activity = activity;
    }

    /**
     * newPassword, userKey and passwordFlag are read from the activity and must be set before
     * start().
     */
    @Override
    public void run() {
        // Set user password service.
        activity.serviceUrl = "http://b2b.flight.example/card/WebServices/UserService/setPayPassword/"
                + activity.userKey;
        try {
            // Generate a json string.
            String strRequest = activity.apiClient.buildNewPasswordJson(activity.newPassword);
            Log.i("strResult110", strRequest);
            // Submit a set user information.
            String strResult = activity.requestManager
                    .httpPost(activity.serviceUrl, strRequest);
            String strStatus;
            // Analyze the returned information of json.
            JSONObject result = new JSONObject(strResult);
            if (result.isNull("responseBody")) {
                JSONObject object2 = result
                        .getJSONObject("passwordResponse");
                strStatus = object2.getString("status");
                // Cancel the loading dialog.
                activity.handler.sendEmptyMessage(1);
                if (strStatus.equals("OK")) {
                    // passwordFlag picks the success path. With 22, flags 11 are stored on the
                    // shared intent before what 3 is sent, so the intent is ready when that
                    // message is handled; any other value sends what 200.
                    if (22 == activity.passwordFlag) {
                        activity.intent.setFlags(11);
                        activity.handler.sendEmptyMessage(3);
                    } else {
                        // Send a message to modify success.
                        Message msg0 = new Message();
                        msg0.obj = "设置完成";
                        msg0.what = 200;
                        activity.handler.sendMessage(msg0);
                    }
                } else {
                    String strDescription = object2
                            .getString("description");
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
                    if (22 == activity.passwordFlag) {
                        activity.intent.setFlags(11);
                        activity.handler.sendEmptyMessage(3);
                    } else {
                        // Send a message to modify success.
                        Message msg0 = new Message();
                        msg0.obj = "设置完成";
                        msg0.what = 200;
                        activity.handler.sendMessage(msg0);
                    }
                } else {
                    String strDescription = object2
                            .getString("description");
                    Message msg = new Message();
                    msg.obj = strDescription;
                    msg.what = 5;
                    activity.handler.sendMessage(msg);
                }
            }
        } catch (JSONException e) {
            // Cancel the loading dialog.
            activity.handler.sendEmptyMessage(1);
            // A reply that is not JSON or lacks a key only closes the dialog and logs; no failure
            // text reaches the user.
            e.printStackTrace();
        }
    }
}
