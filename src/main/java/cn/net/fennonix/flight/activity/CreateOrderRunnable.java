/*
 * Creates the flight order on a worker thread and reports problems back through mainHandler. It
 * sets AppConfig.requestInProgress and reads the user id, manufacturer code and imei from the
 * "user_info" preferences. It then builds and sends a save-orders request that carries the mail
 * settings from savedTripPrefs. With businessPayFlag set, it first fetches a code and stops with
 * message 23 when that code is "empty" or blank. The response goes to createOrderResponse and then
 * to FlightPayActivity.recordTicket. Connect timeouts, socket timeouts and other errors send
 * messages 13, 14 and 15.
 */
package cn.net.fennonix.flight.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

import cn.net.fennonix.flight.net.WebServiceClient;
import cn.net.fennonix.flight.utils.AppConfig;
import a.b.a.h;

class CreateOrderRunnable implements Runnable {
	final FlightPayActivity activity;

	CreateOrderRunnable(FlightPayActivity activity) {

		this.activity = activity;
	}

	public void run() {
		AppConfig.requestInProgress = true;
		SharedPreferences sharedpreferences = activity.getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		// A missing userId falls back to "none" and is still sent to the service. A missing imei
		// falls back to "fennonix".
		String userId = sharedpreferences
				.getString("userId", "none");
				Log.i("用户userID", userId);
		// Written to activity fields and not passed to the request builder in this method.
		activity.manufacturersCode = sharedpreferences
				.getString("manufacturers_code", "none");
		activity.imei = sharedpreferences.getString(
				"imei", "fennonix");
		if (activity.businessPayFlag) 
		{
			try 
			{
				activity.unusedServiceResult = WebServiceClient.getMerchantID(userId);
				// The code string is kept in pendingResultA so buildSaveOrdersRequest below
				// receives it.
				activity.pendingResultA = activity.unusedServiceResult.d("code").toString();
				Log.e("～～～～～～flightOrderRunnable","strmatchId = " + activity.pendingResultA);
				// businessPayFlag is already true inside this branch, so the test reduces to
				// pendingResultA being "empty" or "".
				if ((activity.pendingResultA.equals("empty")&&(activity.businessPayFlag))||("".equals(activity.pendingResultA))&&(activity.businessPayFlag)) 
				{
					Log.e("1111111111111111111", "111111111111111111111");
					// The progress dialog is closed before message 23, and no order is sent on
					// this path.
					activity.dismissProgressDialog();
					activity.mainHandler.sendEmptyMessage(23);
				} 
				else 
				{
					Log.e("222222222222222222", "2222222222222222222");
					h sobj_CreatOrder = WebServiceClient.buildSaveOrdersRequest(userId, 
							activity.pointPayFlag, activity.businessPayFlag, 
							activity.pendingResultA,
							activity.savedTripPrefs.getString("mailType",
									"1"),
							activity.savedTripPrefs.getString("mailAddress",
									""));
					activity.createOrderResponse = WebServiceClient.saveOrders(sobj_CreatOrder);
					// recordTicket is static and takes the activity explicitly, so it runs here on
					// the worker thread.
					FlightPayActivity.recordTicket(activity, activity.createOrderResponse);
				}
				// Logged on both paths; after message 23, createOrderResponse still holds whatever
				// it held before.
				Log.d("LL",
						" sobj_CreatOrder = "
								+ activity.createOrderResponse);
			} 
			catch (ConnectTimeoutException e) 
			{
				e.printStackTrace();
				activity.mainHandler.sendEmptyMessage(13);
			} 
			catch (SocketTimeoutException e) 
			{
				e.printStackTrace();
				activity.mainHandler.sendEmptyMessage(14);
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				activity.mainHandler.sendEmptyMessage(15);
			}
		} 
		else 
		{
			try 
			{
				Log.e("222222222222222222", "2222222222222222222");
				// No lookup runs without businessPayFlag, so pendingResultA goes into the request
				// with whatever value the activity already holds.
				h sobj_CreatOrder = WebServiceClient.buildSaveOrdersRequest(userId, 
						activity.pointPayFlag, activity.businessPayFlag, 
						activity.pendingResultA,
						activity.savedTripPrefs.getString("mailType",
								"1"),
						activity.savedTripPrefs.getString("mailAddress",
								""));
				activity.createOrderResponse = WebServiceClient.saveOrders(sobj_CreatOrder);
				FlightPayActivity.recordTicket(activity, activity.createOrderResponse);
			} 
			catch (ConnectTimeoutException e) 
			{
				e.printStackTrace();
				activity.mainHandler.sendEmptyMessage(13);
			} 
			catch (SocketTimeoutException e) 
			{
				e.printStackTrace();
				activity.mainHandler.sendEmptyMessage(14);
			}catch (Exception e) 
			{
				// This branch catches any Exception, runtime ones included, while the business
				// branch sends 15 only for IOException.
				e.printStackTrace();
				activity.mainHandler.sendEmptyMessage(15);
			}
		}
		Log.d("LL", " sobj_CreatOrder = " + activity.createOrderResponse);
	}

}
