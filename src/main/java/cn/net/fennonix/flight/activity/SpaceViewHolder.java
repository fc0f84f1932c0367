/*
 * Holds the views of one FlightSpaceAdapter row, looked up once at inflation and kept as the row's
 * tag so recycled rows skip findViewById.
 */
package cn.net.fennonix.flight.activity;

import android.widget.ImageView;
import android.widget.TextView;

class SpaceViewHolder {
	ImageView airlineLogo;
	TextView cabin;
	TextView discount;
	TextView cashPrice;
	TextView refundRule;
	TextView saveMoney;
	TextView ticketPrice;
	TextView airline;
	TextView remainSeats;
	TextView departureTime;
	ImageView queenIcon;
	final FlightSpaceAdapter adapter;

	SpaceViewHolder(FlightSpaceAdapter adapter){
		this.adapter = adapter;
	}
}
