/*
 * When the bank-city field gains focus and a province is already typed, looks up the typed text in
 * the activity's provinceNames. On an exact match, it reloads the city list for that province
 * index and attaches a new adapter to the city field.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;
import android.widget.ArrayAdapter;

import cn.net.fennonix.flight.R;

class CityFocusListener2 implements View.OnFocusChangeListener {
	CityFocusListener2(FlightPayActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean focused) {
		// If focus is lost or the province field is empty, the current city adapter stays in
		// place.
		if (focused
				&& activity.bankProvinceAutoText.getText().toString().length() != 0) {
			int i = 0;
			// The scan runs over the whole array without stopping, so with duplicate province
			// names the last match's cities are the ones left on the field.
			while (i < activity.provinceNames.length) {
				if (activity.provinceNames[i].equals(activity.bankProvinceAutoText
						.getText().toString())) {
					// loadCities receives the current list, and its return value replaces it.
					activity.cityList = FlightPayActivity.loadCities(activity, i,
							activity.cityList);
					activity.cityAdapter = new ArrayAdapter(activity,
							R.layout.city_adapter, activity.cityList);
					activity.bankCityAutoText.setAdapter(activity.cityAdapter);
				}
				i++;
			}
		}
		return;
	}

	final FlightPayActivity activity;
}
