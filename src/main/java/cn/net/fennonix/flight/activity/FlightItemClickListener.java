/*
 * Sends the user to the payment page when any flight list row is tapped; the tapped position and
 * row view are ignored.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;
import android.widget.AdapterView;

class FlightItemClickListener implements AdapterView.OnItemClickListener{

		final FlightListActivity activity;
		
		FlightItemClickListener(FlightListActivity activity){
			this.activity = activity;
		}
		
		//单击支付页面,跳转到支付页面
		public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
			activity.goToPayPage();
		}

}
