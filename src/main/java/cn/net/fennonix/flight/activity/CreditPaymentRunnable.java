/*
 * Calls WebServiceClient.umPay off the calling thread, stores the answer in umPayResult and
 * reports to payHandler by code. It sends 1 on success, 2 on a connect timeout, 3 on a socket
 * timeout and 4 on any other exception.
 */
package cn.net.fennonix.flight.activity;

import android.util.Log;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

import cn.net.fennonix.flight.net.WebServiceClient;
import cn.net.fennonix.flight.utils.AppConfig;

class CreditPaymentRunnable implements Runnable
{

    final PayActivity activity;

    CreditPaymentRunnable(PayActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {

        // This is set before the call and cleared in finally, so it stays true for the whole
        // network call even when the call throws.
        AppConfig.requestInProgress = true;


        Log.i("thread", "creditPayment thread: name = "
                + Thread.currentThread().getName());
        Log.i("thread",
                "creditPayment thread: id = "
                        + Thread.currentThread().getId());

        try
        {

            activity.umPayResult = WebServiceClient.umPay();

            activity.payHandler.sendEmptyMessage(1);

        } catch (ConnectTimeoutException e)
        {

            e.printStackTrace();
            activity.payHandler.sendEmptyMessage(2);
            return;

        } catch (SocketTimeoutException e2)
        {

            e2.printStackTrace();
            activity.payHandler.sendEmptyMessage(3);
            return;

        } catch (Exception e)
        {

            e.printStackTrace();
            activity.payHandler.sendEmptyMessage(4);
            return;

        } finally
        {
            // The finally block runs after each catch's return as well as after success. Message 7
            // is therefore queued behind the outcome code, and PayResultHandler2 dismisses
            // loadingHelper on 7.
            activity.payHandler
                    .sendEmptyMessage(7);

            AppConfig.requestInProgress = false;
        }
    }
}
