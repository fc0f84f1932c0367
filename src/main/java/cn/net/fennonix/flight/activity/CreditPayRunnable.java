/*
 * Runs the card payment call in the background. It marks a request as in progress, calls
 * WebServiceClient.umPay and stores the result on the activity. The outcome goes to mainHandler as
 * code 20 on success, 13 or 14 on connect or read timeouts, and 19 on any other exception.
 */
package cn.net.fennonix.flight.activity;

import android.util.Log;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

import cn.net.fennonix.flight.net.WebServiceClient;
import cn.net.fennonix.flight.utils.AppConfig;

class CreditPayRunnable implements Runnable {
    final FlightPayActivity activity;

    CreditPayRunnable(FlightPayActivity flightpayactivity) {
        super();
        activity = flightpayactivity;
    }

    public void run() {
        // Set before the network call; this runnable never clears it, leaving that to whatever
        // handles the posted code.
        AppConfig.requestInProgress = true;
        try {
            a.b.a.h creditpayinfo = WebServiceClient.umPay();
            // The response is stored on the activity before code 20 is sent, so the code's handler
            // can read it.
            activity.creditPayResponse = creditpayinfo;
            activity.mainHandler.sendEmptyMessage(20);
        } catch (ConnectTimeoutException connecttimeoutexception) {
            connecttimeoutexception.printStackTrace();
            activity.mainHandler.sendEmptyMessage(13);
        } catch (SocketTimeoutException sockettimeoutexception) {
            sockettimeoutexception.printStackTrace();
            activity.mainHandler.sendEmptyMessage(14);
        } catch (Exception exception) {
            exception.printStackTrace();
            activity.mainHandler.sendEmptyMessage(19);
        }
        // This runs after every path, so on failure it logs whatever creditPayResponse already
        // held.
        Log.d("==============", (new StringBuilder("sobj_CreditPay = "))
                .append(activity.creditPayResponse).toString());
    }
}
