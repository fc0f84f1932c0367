/*
 * Runs a flight search in the background. It disables searching, fetches flights for the
 * activity's date and city codes, then fetches weather for the destination, and reports to
 * uiHandler. Success is posted as code 5 only while the loading dialog is still showing. Connect
 * timeouts, read timeouts and other IO errors set searchEnabled back to true and post 6, 7 or 8.
 */
package cn.net.fennonix.flight.activity;

import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

import cn.net.fennonix.flight.net.WebServiceClient;
import cn.net.fennonix.flight.net.WeatherUtil;

class FlightSearchRunnable implements Runnable {
	final FlightSearchActivity activity;

	FlightSearchRunnable(FlightSearchActivity flightsearchactivity) {
		super();
		activity = flightsearchactivity;
	}

	public void run() {
         try {
             activity.searchEnabled = false;
             // Note the argument order: the destination code is passed before the origin code.
             activity.searchResult = WebServiceClient.searchFlight(activity.travelDate, activity.dstCityCode, activity.orgCityCode);
             Log.i("Infocon",activity.travelDate);
             // This runs after searchResult is stored, so if it throws one of the caught types,
             // the failure code is sent even though a flight result exists.
             activity.extras = WeatherUtil.getWeatherForDate(activity.dstCity,activity.dayText,activity.monthText,activity.dayText2);
             // With no loading dialog at all, nothing is posted and searchEnabled stays false.
             if(activity.loadingDialog != null) {
                 // If the dialog is no longer showing, no code is sent: the dialog is dismissed
                 // and searching is re-enabled here, and the stored result is not handled.
                 if(activity.loadingDialog.dialog.isShowing()) {
                     activity.uiHandler.sendEmptyMessage(5);
                 } else {
                     activity.loadingDialog.dismiss();
                     activity.searchEnabled = true;
                 }
             }
         } catch(ConnectTimeoutException connecttimeoutexception) {
             connecttimeoutexception.printStackTrace();
             activity.searchEnabled = true;
             activity.uiHandler.sendEmptyMessage(6);
         } catch(SocketTimeoutException sockettimeoutexception) {
             sockettimeoutexception.printStackTrace();
             activity.searchEnabled = true;
             activity.uiHandler.sendEmptyMessage(7);
         } catch(IOException ioexception) {
             ioexception.printStackTrace();
             activity.searchEnabled = true;
             activity.uiHandler.sendEmptyMessage(8);
         }
	}
}
