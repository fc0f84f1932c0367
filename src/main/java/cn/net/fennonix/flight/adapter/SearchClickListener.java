/*
 * On click, opens FlightSearchActivity with the city's title as the cityCode extra, then finishes
 * the current activity so it leaves the back stack.
 */
package cn.net.fennonix.flight.adapter;

import android.content.Intent;
import android.view.View;

import cn.net.fennonix.flight.activity.FlightSearchActivity;
import cn.net.fennonix.flight.method.DisplayInfo;

class SearchClickListener implements View.OnClickListener {

	private final DisplayInfo cityInfo;
	final ApiClient outer;

	SearchClickListener(ApiClient outer, DisplayInfo cityInfo) {
		super();
		this.outer = outer;
		this.cityInfo = cityInfo;
	}

	@Override
	public void onClick(View v) {
		Intent flightSearch = new Intent(outer.activity,
				FlightSearchActivity.class);
		flightSearch.putExtra("cityCode", cityInfo.getTitle());
		outer.activity.startActivity(flightSearch);
		outer.activity.finish();
	}
}
