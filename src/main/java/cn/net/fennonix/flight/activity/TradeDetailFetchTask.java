/*
 * Loads the current user's trade detail in the background and shows it: doInBackground builds the
 * getTradeDetail URL with query type 0 and performs an HTTP GET through activity.requestClient
 * when a network is available, then onPostExecute hands the JSON to activity.parseRecords. Records
 * are read under responseBody, or under tradeDetailResponse when responseBody is null or absent.
 */
package cn.net.fennonix.flight.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import cn.net.fennonix.flight.net.NetworkTypeUtil;

class TradeDetailFetchTask extends AsyncTask {
	final TransactionRecordActivity activity;

	/**
	 * Stays null when the network check fails, which showTradeDetail reports as a no-connection
	 * toast.
	 */
	private String result = null;

	TradeDetailFetchTask(TransactionRecordActivity activity) {
		this.activity = activity;
	}

	/**
	 * Appends the path segments in order, e.g. user 42 with type 0 ends in getTradeDetail/42/0.
	 */
	private String buildTradeDetailUrl(String currentUserId, String queryType) {

		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder
				.append("http://b2b.flightcard.example/flight-card/")
				.append("WebServices/UserService/").append("getTradeDetail/")
				.append(currentUserId).append("/").append(queryType);
		return urlBuilder.toString();
	}

	protected String fetchTradeDetail(String... params) {
		Log.i("user", activity.currentUserId);
		// The query type is always "0" here, and the varargs passed to execute are ignored.
		String url = buildTradeDetailUrl(activity.currentUserId, "0");
		int netstate = NetworkTypeUtil.getNetworkType(activity);
		// Only a network type other than -1 leads to the request; otherwise result keeps its
		// current value.
		if (-1 != netstate) {
			result = activity.requestClient.httpGet(url);
		}
		return result;
	}

	protected void showTradeDetail(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.isNull("responseBody")) {
					activity.parseRecords(jsonObject, "tradeDetailResponse");
				} else {
					activity.parseRecords(jsonObject, "responseBody");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(activity, "无交易信息", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(activity, "无网络连接", Toast.LENGTH_SHORT).show();
		}
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchTradeDetail();
	}

	@Override
	protected void onPostExecute(Object result) {
		showTradeDetail((String) result);
	}
}
