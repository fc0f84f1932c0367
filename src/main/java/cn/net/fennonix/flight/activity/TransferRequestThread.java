/*
 * Sends a points transfer on a worker thread: it builds the request from the activity's
 * transferRequest, posts it to a service whose path ends in myPhone and parses the JSON reply. The
 * status object is read from responseBody, or from transferResponse when responseBody is missing
 * or null. On OK it queries the balance, records update_time, sends what 6 and opens
 * PointMakeOverSucceedActivity with the phone number, amount and that time. Otherwise it sends
 * what 5 with the description. An empty reply sends what 1 then what 4, and every parsed reply
 * sends what 1 first.
 */
package cn.net.fennonix.flight.activity;

import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A thread of sending a point transfer request.
 */
class TransferRequestThread extends Thread {
    final PointMakeOverEnsureActivity activity;

    TransferRequestThread(PointMakeOverEnsureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Initialize the transfer card service url.
        activity.unusedText = "http://b2b.flight.example/card/WebServices/CardService/transfer/"
                + activity.myPhone;
        // The URL built from myPhone is kept in unusedText and is the address posted to below.
        try {
            String strRequest = activity.serverClient
                    .buildTransferJson(activity.transferRequest);

            final String strResult = activity.requestSender.httpPost(
                    activity.unusedText, strRequest);
            Log.i("strResult", String.valueOf(strResult));
            String strStatus;
            // An empty reply, as judged by appUtils.isEmpty, skips JSON parsing and is reported as
            // what 4 after the dialog closes.
            if (!activity.appUtils.isEmpty(strResult)) {
                JSONObject object = new JSONObject(strResult);
                if (object.isNull("responseBody")) {
                    JSONObject object2 = object.getJSONObject("transferResponse");
                    strStatus = object2.getString("status");
                    activity.handler.sendEmptyMessage(1);
                    if (strStatus.equals("OK")) {
                        // Query the point amount.
                        activity.queryAmount();
                        activity.anotherName = object2.getString("update_time");
                        activity.handler.sendEmptyMessage(6);
                        // Jump to the point transfer succeed activity.
                        activity.intent.setClass(activity,
                                PointMakeOverSucceedActivity.class);
                        activity.intent.putExtra("makeOverPhoneNumber",
                                activity.phoneNumber);
                        activity.intent.putExtra("makeOverAmount",
                                activity.formattedAmount);
                        activity.intent.putExtra("makeOverDate",
                                activity.anotherName);
                        activity.startActivity(activity.intent);
                        // Finishing after startActivity removes the confirm screen from the back
                        // stack.
                        activity.finish();
                    } else {
                        String strDescription = object2
                                .getString("description");
                        Message msg = new Message();
                        msg.obj = strDescription;
                        msg.what = 5;
                        activity.handler.sendMessage(msg);
                    }
                } else {
                    JSONObject object2 = object.getJSONObject("responseBody");
                    strStatus = object2.getString("status");
                    activity.handler.sendEmptyMessage(1);
                    if (strStatus.equals("OK")) {
                        // Query the point amount.
                        activity.queryAmount();
                        activity.anotherName = object2.getString("update_time");
                        activity.handler.sendEmptyMessage(6);
                        // Jump to the point transfer succeed activity.
                        activity.intent.setClass(activity,
                                PointMakeOverSucceedActivity.class);
                        activity.intent.putExtra("makeOverPhoneNumber",
                                activity.phoneNumber);
                        activity.intent.putExtra("makeOverAmount",
                                activity.formattedAmount);
                        activity.intent.putExtra("makeOverDate",
                                activity.anotherName);
                        activity.startActivity(activity.intent);
                        activity.finish();
                    } else {
                        String strDescription = object2
                                .getString("description");
                        Message msg = new Message();
                        msg.obj = strDescription;
                        msg.what = 5;
                        activity.handler.sendMessage(msg);
                    }
                }
            } else {
                activity.handler.sendEmptyMessage(1);
                activity.handler.sendEmptyMessage(4);
            }
        } catch (JSONException e) {
            // A malformed reply closes the dialog and is only logged; neither what 4 nor what 5
            // follows.
            activity.handler.sendEmptyMessage(1);
            e.printStackTrace();
        }
    }
}
