/*
 * Queries a password status in the background, then opens PointPassWordActivity with the booked
 * flight's details. doInBackground gets a JSON reply from touchHelper.queryPasswordSet.
 * onPostExecute reads "passwordResponse" to set unusedFlag and splits flightDate into year, month,
 * day and hour strings. It then packs order, flight, passenger and contact data from the activity
 * and AppConfig into the intent. The intent flags are set to 11 or 22 from unusedFlag before the
 * activity starts.
 */
package cn.net.fennonix.flight.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import cn.net.fennonix.flight.utils.AppConfig;

class PointPasswordCheckTask extends AsyncTask<String, Integer, String> {
    final FlightPayActivity activity;

    PointPasswordCheckTask(FlightPayActivity flightpayactivity) {
        super();
        activity = flightpayactivity;
    }

    protected String doInBackground(String... params) {
        // The reply is also kept on the activity in unusedText before being passed to
        // onPostExecute.
        activity.unusedText = activity.touchHelper.queryPasswordSet(
                activity.userId, activity.serviceClient);
        return activity.unusedText;
    }

    protected void onPostExecute(String msg) {
        Intent intent;
        Bundle bundle;
        String d_year;
        String d_month;
        String d_day;
        String d_time;
        // A null reply sets unusedFlag to false, and the activity is still opened below.
        if (msg != null) {
            try {
                JSONObject root = (new JSONObject(msg))
                        .getJSONObject("passwordResponse");
                // Only an "OK" status lets password_status decide the flag through isYes. Any
                // other status clears the flag and shows the server's description in a long toast.
                if (root.getString("status").equals("OK")) {
                    activity.pendingText = root.getString("password_status");
                    activity.unusedFlag = activity.touchHelper
                            .isYes(activity.pendingText);
                }
                else {
                    activity.unusedFlag = false;
                    String s1 = root.getString("description");
                    Toast.makeText(activity, s1, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        }
        else {
            activity.unusedFlag = false;
        }
        intent = new Intent();
        intent.setClass(activity, PointPassWordActivity.class);
        bundle = new Bundle();

        // Empty defaults mean the bundle gets "" for any part the substring calls below did not
        // reach.
        d_year = "";
        d_month = "";
        d_day = "";
        d_time = "";
        try {
            // 判断出发时间
            d_year = activity.flightDate.substring(0, 4);
            d_month = activity.flightDate.substring(5, 7);
            d_day = activity.flightDate.substring(8, 10);
            d_time = activity.flightDate.substring(11, 13);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "日起转码异常", Toast.LENGTH_SHORT).show();
        }

        bundle.putString("year", d_year); // 日起
        bundle.putString("month", d_month);
        bundle.putString("day", d_day);
        // The hour string is stored under the "week" key.
        bundle.putString("week", d_time);
        // The order number is read from createOrderResponse, so this task must run only after an
        // order response has been stored.
        String orderId = activity.createOrderResponse.d("orderNumber")
                .toString();
        bundle.putStringArray("passagerName", AppConfig.passengerNames);
        bundle.putString("address",
                activity.savedTripPrefs.getString("mailAddress", ""));
        bundle.putString("orderId", orderId);
        bundle.putString("airline", activity.flightNumber);
        bundle.putString("airCo", activity.airlineCompany);
        bundle.putString("dstCity", activity.arriveCity);
        bundle.putString("dstAirport", activity.dstAirport);
        bundle.putString("orgCity", AppConfig.airportName);
        bundle.putString("orgAirport", activity.orgAirport);
        bundle.putString("startTime", activity.orgTime);
        bundle.putString("arriveTime", activity.dstTime);
        bundle.putString("pleanType",
                activity.intent.getStringExtra("planeType"));
        // The points price is computeTotalFare as a string; it is computed again for the log line
        // below.
        bundle.putString("poitnPrice",
                String.valueOf(activity.computeTotalFare()));
        bundle.putString("orderNumber", AppConfig.orderNum);
        bundle.putStringArray("passagerIdType", AppConfig.idNumbers);
        bundle.putStringArray("passagerCardType", AppConfig.idTypes);
        bundle.putBooleanArray("pasageType", AppConfig.arrIsChild);
        bundle.putString("contactName", AppConfig.contactName);
        bundle.putString("contactPhone", AppConfig.contactPhoneNum);
        bundle.putString("orgTerm", activity.orgTerm);
        bundle.putString("dstTerm", activity.dstTerm);
        bundle.putString("type", "point");

        intent.putExtras(bundle);
        Log.e("积分换取机票intent传值：",
                "bunndle = " + d_year + "/" + d_month + "/" + d_day + "/"
                        + activity.flightNumber + "/" + activity.airlineCompany
                        + "/" + activity.arriveCity + "/"
                        + activity.orgAirport + "/" + activity.dstAirport + "/"
                        + activity.orgTime + "/" + activity.dstTime + "orderId = "
                        + orderId + "出发航站楼" + activity.orgTerm + "/"
                        + activity.dstTerm + "积分钱数"
                        + String.valueOf(activity.computeTotalFare()));
        // setFlags replaces any flags with the raw value 11 when unusedFlag is true and 22
        // otherwise; this is the only place the check's outcome goes into the intent.
        if (activity.unusedFlag)
            intent.setFlags(11);
        else
            intent.setFlags(22);
        activity.startActivity(intent);

    }
}
