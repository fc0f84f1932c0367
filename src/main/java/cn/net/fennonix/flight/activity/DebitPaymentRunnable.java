/*
 * Builds a pay request, sends it with WebServiceClient.pay and stores the answer in debitResult.
 * It sends payHandler 5 on success, 2 on a connect timeout, 3 on a socket timeout and 4 on any
 * other exception. PayResultHandler2 clears AppConfig.requestInProgress again in its cases for 2,
 * 3 and 4.
 */
package cn.net.fennonix.flight.activity;

import android.util.Log;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

import a.b.a.h;
import cn.net.fennonix.flight.net.WebServiceClient;
import cn.net.fennonix.flight.utils.AppConfig;

class DebitPaymentRunnable implements Runnable
{

    final PayActivity activity;

    DebitPaymentRunnable(PayActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {

        AppConfig.requestInProgress = true;

        Log.i("thread", "debitPayment thread: name = "
                + Thread.currentThread().getName());
        Log.i("thread",
                "debitPayment thread: id = "
                        + Thread.currentThread().getId());

        // The request is built outside the try, so an exception while building it is not turned
        // into a message code.
        h request = WebServiceClient.buildPayRequest();

        try
        {

            activity.debitResult = WebServiceClient.pay(request);
            activity.payHandler
                    .sendEmptyMessage(5);

        } 
        catch (ConnectTimeoutException e)
        {

            e.printStackTrace();
            activity.payHandler
                    .sendEmptyMessage(2);

        } catch (SocketTimeoutException e2)
        {

            e2.printStackTrace();
            activity.payHandler
                    .sendEmptyMessage(3);
        } catch (Exception e)
        {

            e.printStackTrace();
            activity.payHandler.sendEmptyMessage(4);
        }

        // This runs after every caught outcome. After a failure, debitResult still holds whatever
        // it held before this run.
        Log.d("sobDebitResult", "sobDebitResult = "
                + activity.debitResult);
    }
}
