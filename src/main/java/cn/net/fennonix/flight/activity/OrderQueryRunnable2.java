/*
 * Reads userId from the "user_info" preferences, defaulting to "none". It builds an order request
 * with the activity's orderId and mail settings, where mailType defaults to "1" and mailAddress to
 * "". It then stores the WebServiceClient.saveOrders answer in orderResult. Failures go to
 * payHandler as 11 on a connect timeout, 12 on a socket timeout and 13 otherwise, and
 * PayResultHandler2 clears requestInProgress for each of them. Success sends no message.
 */
package cn.net.fennonix.flight.activity;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

import a.b.a.h;
import cn.net.fennonix.flight.net.WebServiceClient;
import cn.net.fennonix.flight.utils.AppConfig;

class OrderQueryRunnable2 implements Runnable
{

    final PayActivity activity;

    OrderQueryRunnable2(PayActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {

        AppConfig.requestInProgress = true;

        SharedPreferences preference2 = activity.getSharedPreferences(
                "user_info", Context.MODE_PRIVATE);
        String userId = preference2.getString("userId", "none");


        h request = WebServiceClient.buildOrderRequest(userId,
                activity.orderId, false, "", activity.mailInfo.getString(
                        "mailType", "1"), activity.mailInfo.getString("mailAddress",
                        ""));

        try
        {

            // Only this call is inside the try. An exception from reading preferences or building
            // the request is not turned into a message code.
            activity.orderResult = WebServiceClient.saveOrders(request);

        } catch (ConnectTimeoutException e1)
        {
            e1.printStackTrace();

            activity.payHandler.sendEmptyMessage(11);
            return;
        } catch (SocketTimeoutException e2)
        {
            e2.printStackTrace();

            activity.payHandler.sendEmptyMessage(12);
            return;
        } catch (Exception e)
        {
            e.printStackTrace();

            activity.payHandler.sendEmptyMessage(13);
            return;
        }

    }
}
