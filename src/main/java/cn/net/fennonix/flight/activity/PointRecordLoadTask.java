/*
 * Fetches transfer records for activity.myPhone with an HTTP GET on a background thread, then on
 * the main thread parses them into extraRecords. It appends the records whose remark equals their
 * code to activity.records and attaches a new adapter to recordList when that list is non-empty.
 * An empty response sends code 4 to the handler and stops.
 */
package cn.net.fennonix.flight.activity;

import android.os.AsyncTask;
import android.util.Log;

import cn.net.fennonix.flight.adapter.MakeOverRecordAdapter;

class PointRecordLoadTask extends AsyncTask<String, String, String> {

	final PointMakeOverActivity activity;
	
	PointRecordLoadTask(PointMakeOverActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		// The URL is stored on the activity, overwriting any earlier requestUrl, and ends with the
		// fixed segment "/3" after the phone number.
		activity.requestUrl = "http://b2b.airticket.example/member-card/WebServices/CardService/transferRecord/" + activity.myPhone
				+ "/3";
		String strResult = activity.requestSender.httpGet(activity.requestUrl);
		return strResult;
	}

	@Override
	protected void onPostExecute(String strResult) {
		if (!activity.appUtils.isEmpty(strResult)) {
			activity.extraRecords = activity.parseRecords(strResult);
		} else {
			activity.handler.sendEmptyMessage(4);
			return;
		}
		Log.i("strResult==>>", "" + String.valueOf(activity.extraRecords));
		for (int i = 0; i < activity.extraRecords.size(); i++) {
			Log.i("strResult==>>", activity.extraRecords.get(i).getRemark()
					+ " ==  " + activity.extraRecords.get(i).getCode());
			// Only records whose getRemark() equals getCode() are kept. records is not cleared
			// here, so repeated runs add to it.
			if (activity.extraRecords.get(i).getRemark()
					.equals(activity.extraRecords.get(i).getCode())) {
				activity.records.add(activity.extraRecords.get(i));
			}
		}
		// When nothing matches, no adapter is set and recordList keeps whatever it showed before.
		if (activity.records != null && activity.records.size() != 0) {
			// 显示记录
			activity.recordAdapter = new MakeOverRecordAdapter(activity.records,
					activity);
			activity.recordList.setAdapter(activity.recordAdapter);
		}
	}

}
