/*
 * Background job that sends a new fare subscription, built from the activity's route, time and
 * price fields, and reports the outcome to the activity's handler by message code. initialized is
 * false while it runs. The finally block sets it back and dismisses the progress dialog whether
 * the call succeeded or failed.
 */
package cn.net.fennonix.flight.activity;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

import cn.net.fennonix.flight.net.WebServiceClient;

class FlightQueryRunnable implements Runnable {
    final FlightSubscribeActivity activity;

    FlightQueryRunnable(FlightSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.initialized = false;
            activity.subscribeResult = WebServiceClient.createSubscribe(activity.orgCode, activity.dstCode, activity.bmText,
                    activity.bnText, activity.priceMinValue, activity.priceMaxValue, activity.phoneNumber, activity.userId);
            if (activity.progressHelper != null) {
                if (activity.progressHelper.dialog.isShowing()) {   //  加载框显示中发送结果等待展现
                    activity.uiHandler.sendEmptyMessage(10);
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
            activity.initialized = true;
            activity.progressHelper.dismiss();
        }
    }
}
