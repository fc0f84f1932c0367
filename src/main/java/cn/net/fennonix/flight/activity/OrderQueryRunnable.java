/*
 * Background job that cancels the subscription named by subscribeId and reports the outcome to the
 * activity's handler. It posts code 30 while the progress dialog is still up, 50 once the user has
 * closed it, and 20 on any I/O failure. Unlike the other subscribe jobs it leaves initialized
 * untouched, and finally dismisses the dialog in every case.
 */
package cn.net.fennonix.flight.activity;

import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

import cn.net.fennonix.flight.net.WebServiceClient;

class OrderQueryRunnable implements Runnable {
    final FlightSubscribeActivity activity;

    OrderQueryRunnable(FlightSubscribeActivity subscribeActivity) {
        activity = subscribeActivity;
    }

    @Override
    public void run() {
        try {
            Log.i("id", activity.subscribeId);
            activity.cancelResult = WebServiceClient.cancelSubscribe(activity.subscribeId);
            // With no progressHelper, a successful call posts no message at all.
            if (activity.progressHelper != null) {
                if (activity.progressHelper.dialog.isShowing()) {   //  加载框显示中发送结果等待展现
                    activity.uiHandler.sendEmptyMessage(30);
                } else {    //  加载框已被取消
                    activity.uiHandler.sendEmptyMessage(50);
                }
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            activity.uiHandler.sendEmptyMessage(20);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            activity.uiHandler.sendEmptyMessage(20);
        } catch (IOException e) {
            e.printStackTrace();
            activity.uiHandler.sendEmptyMessage(20);
        } finally {
            activity.progressHelper.dismiss();
        }
    }
}
