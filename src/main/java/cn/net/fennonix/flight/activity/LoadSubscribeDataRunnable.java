/*
 * Background job that pulls the user's subscriptions by user id into queryResult. On success it
 * posts code 40, so the handler dismisses the dialog and shows them; on a timeout or other I/O
 * failure it posts code 20. initialized is false during the request, and finally sets it back and
 * dismisses the progress dialog.
 */
package cn.net.fennonix.flight.activity;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

import cn.net.fennonix.flight.net.WebServiceClient;

class LoadSubscribeDataRunnable implements Runnable {
    final FlightSubscribeActivity activity;

    LoadSubscribeDataRunnable(FlightSubscribeActivity subscribeActivity) {
        activity = subscribeActivity;
    }

    @Override
    public void run() {
        try {
            activity.initialized = false;
            //  从服务器端拉取订阅信息
            activity.queryResult = WebServiceClient.getSubscribeByUserId(activity.userId);
            activity.uiHandler.sendEmptyMessage(40);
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
            activity.initialized = true;
            //  关闭提醒对话框
            activity.progressHelper.dismiss();
        }
    }
}
