/*
 * Runs the points payment for an order off the UI thread, building the request from the order
 * number, point price, typed password and user id held on the PointPassWordActivity, posting it
 * and reading responseBody.status from the JSON reply. Every handled outcome first sends what 1 to
 * the activity's handler so the loading dialog closes. On OK the thread fills the activity's
 * shared intent with trip, passenger and contact details and opens PaySuccessActivity. Any other
 * status passes the server description on as a what 5 message. The activity fields must be filled
 * before start(), because this thread only reads them and writes nothing but serviceUrl.
 */
package cn.net.fennonix.flight.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import cn.net.fennonix.flight.utils.AppConfig;

/**
 * Point amount payment.
 */
class AmountPayThread extends Thread {
    /**
     * Source of every request input, and of the handler, intent and preferences used to report the
     * result.
     */
    final PointPassWordActivity activity;

    AmountPayThread(PointPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Point payment service.
        activity.serviceUrl = "http://service.flight.example/payment/WebServices/CardPaymentService/amountPay";
        // A reply that is not JSON, or lacks responseBody, status or (on failure) description,
        // raises JSONException and lands in the catch below, which still sends what 1.
        try {
            // Generate a service request.
            String strRequest = activity.apiClient
                    .buildAmountPayJson(activity.orderNumber,
                            activity.pointPrice,
                            activity.inputPassword,
                            activity.uiHelper.getUserId());

            // Submit the request.
            String strResult = activity.requestManager
                    .httpPost(activity.serviceUrl, strRequest);
            Log.e("积分支付返回参数strResult", "strResult  =" + strResult);
            String strStatus;
            //JSON parsing.
            JSONObject object = new JSONObject(strResult);
            // Both the status and, on failure, the description are read from this nested object,
            // never from the top level of the reply.
            JSONObject object2 = object.getJSONObject("responseBody");
            //Get the returned state.
            strStatus = object2.getString("status");
            //The returned state was judged.
            if ("OK".equals(strStatus)) {
                // Cancel the loading dialog.
                activity.handler.sendEmptyMessage(1);
                // Now redirect to the payment successful activity.
                activity.intent.setClass(activity,
                        PaySuccessActivity.class);
                // setFlags replaces rather than adds, so any flags the shared intent carried
                // before this point are dropped.
                activity.intent.setFlags(AppConfig.typeRoundTrip);
                // Set the dates of the parameter to be passed.
                Bundle bundle = new Bundle();
                // Delivered by value.
                bundle.putString("type", activity.tripType);
                bundle.putString("orderId", activity.orderId);
                bundle.putStringArray("passagerName", activity.passengerNames);
                bundle.putStringArray("passagerIdType", activity.passengerIdTypes);
                bundle.putBooleanArray("pasageType", activity.passengerTypes);
                bundle.putString("contactName", activity.contactName);
                bundle.putString("contactPhone", activity.contactPhone);
                // The mailing address is not an activity field: it comes from tripPrefs and is an
                // empty string when no mailAddress was stored.
                bundle.putString("address",
                        activity.tripPrefs.getString("mailAddress", ""));
                bundle.putString("year", activity.year);
                bundle.putString("month", activity.month);
                bundle.putString("day", activity.day);
                bundle.putString("week", activity.week);
                bundle.putString("airline", activity.airline);
                bundle.putString("airCo", activity.airCompany);
                bundle.putString("dstCity", activity.dstCity);
                bundle.putString("dstAirport", activity.dstAirport);
                bundle.putString("orgCity", activity.orgCity);
                bundle.putString("orgAirport", activity.orgAirport);
                bundle.putString("orgTerm", activity.orgTerminal);
                bundle.putString("dstTerm", activity.dstTerminal);
                bundle.putString("startTime", activity.startTime);
                bundle.putString("arriveTime", activity.arriveTime);
                bundle.putString("pointPrice", activity.pointPrice);
                // Send to the next activity.
                activity.intent.putExtras(bundle);
                activity.startActivity(activity.intent);
                // Finishing after startActivity removes the password screen from the back stack
                // once the success screen is shown.
                activity.finish();
            } else {
                // Cancel the loading dialog.
                activity.handler.sendEmptyMessage(1);
                // Get the failure information.
                String strDescription = object2
                        .getString("description");
                Log.e("积分支付返回参数strDescription",
                        "strDescription  =" + strDescription);
                // Send a failure message.
                Message msg = new Message();
                msg.obj = strDescription;
                // The same what 5 code the password threads use for server-side failures, with the
                // description carried in obj.
                msg.what = 5;
                activity.handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            // Cancel the loading dialog when you catch an exception.
            activity.handler.sendEmptyMessage(1);
            // Toasts must be shown on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "JSON解析异常",
                            Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
