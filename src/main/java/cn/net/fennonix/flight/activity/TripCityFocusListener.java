package cn.net.fennonix.flight.activity;

import android.view.View;
import android.widget.ArrayAdapter;

/**
 * 行程单城市框获得焦点时，按已填的省份重建城市候选列表。
 */
class TripCityFocusListener implements View.OnFocusChangeListener {
	final FlightPayActivity activity;

	TripCityFocusListener(FlightPayActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean focused) {
		if (focused && activity.provinceAutoText.getText().toString().length() != 0) {
			for (int i = 0; i < activity.provinceNames.length; i++) {
				if (activity.provinceNames[i].equals(activity.provinceAutoText.getText().toString())) {
					activity.cityList = FlightPayActivity.loadCities(activity, i, activity.cityList);
					activity.cityAdapter = new ArrayAdapter(activity, R.layout.city_adapter, activity.cityList);
					activity.cityAutoText.setAdapter(activity.cityAdapter);
				}
			}
		}
	}
}
