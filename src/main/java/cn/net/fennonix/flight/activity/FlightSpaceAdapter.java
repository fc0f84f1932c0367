/*
 * Binds a list of fare maps to rows of the flight cabin list. getView inflates a row once and
 * caches its views in a SpaceViewHolder, then reads string values from the row's map by key to
 * fill cabin, prices, discount, seats, airline and save-money views. It also uses the owning
 * activity's logo lookup and departure and arrival times, writes AppConfig.cityTo, and gives each
 * row a RefundRuleClickListener carrying that row's refund rule.
 */
package cn.net.fennonix.flight.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.fennonix.flight.utils.AppConfig;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

class FlightSpaceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Each element must be a Map holding a non-null value for every key read in getView; a missing
	 * key makes toString throw.
	 */
	private List items;
	final FlightListActivity activity;
	/**
	 * Default text size and background of the save-money view, captured whenever a row is inflated
	 * so recycled rows can drop the special-fare styling.
	 */
	private float saveMoneyTextSize;
	private Drawable.ConstantState saveMoneyBackground;

	public FlightSpaceAdapter(FlightListActivity activity, Context context, List items) {
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SpaceViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.flight_spaces, null);

			holder = new SpaceViewHolder(this);
			holder.airlineLogo = (ImageView) convertView
					.findViewById(R.id.item_airline_space_logo);
			holder.cabin = (TextView) convertView.findViewById(R.id.flight_space_cabin);
			holder.discount = (TextView) convertView.findViewById(R.id.flight_space_discount);
			
			holder.cashPrice = (TextView) convertView.findViewById(R.id.flight_space_cash);
			holder.refundRule = (TextView) convertView.findViewById(R.id.flight_space_refund_rule);
			holder.saveMoney = (TextView) convertView.findViewById(R.id.flight_cabin_savemoney);
			saveMoneyTextSize = holder.saveMoney.getTextSize();
			Drawable saveMoneyBg = holder.saveMoney.getBackground();
			// Storing the ConstantState lets each restore build a new drawable instead of sharing
			// one Drawable instance between rows.
			saveMoneyBackground = saveMoneyBg == null ? null : saveMoneyBg.getConstantState();
			holder.ticketPrice = (TextView) convertView.findViewById(R.id.flight_detail_ticket_price);
			holder.airline = (TextView) convertView.findViewById(R.id.flight_space_airline);
			holder.remainSeats = (TextView) convertView.findViewById(R.id.remain_ticketnum);
			holder.departureTime = (TextView) convertView.findViewById(R.id.flight_space_time);
			holder.queenIcon = (ImageView) convertView.findViewById(R.id.flight_space_queen);
			convertView.setTag(holder);
		} else {
			holder = (SpaceViewHolder) convertView.getTag();
		}
		String cabin = ((Map) items.get(position)).get("fareBasis").toString();
		String cashPrice = ((Map) items.get(position)).get("finalPrice")
				.toString();
		String discount = ((Map) items.get(position)).get("discountRate")
				.toString();
		String ticketPrice = ((Map) items.get(position)).get("onewayPrice")
				.toString();

		String refundRule = ((Map) items.get(position)).get("refundRule")
				.toString();
		String saveMoney = ((Map) items.get(position)).get("saveMoney")
				.toString();
		String airlineNo = ((Map) items.get(position)).get("airlineNo")
				.toString();
		String remain = ((Map) items.get(position)).get("remain").toString();
		String queen = ((Map) items.get(position)).get("queen").toString();
		String resourceCode = ((Map) items.get(position)).get("resourceCode").toString();
		
		// resourceCode 2 with queen at most 40 selects the special-fare label, e.g. queen "35"
		// gives 35 <= 40; both values must parse as numbers or this throws.
		if (Integer.parseInt(resourceCode) == 2 && Float.valueOf(queen) <= (float)40) {			
			holder.saveMoney.setVisibility(View.VISIBLE);
			// This size is in sp, while the restore below passes the captured pixel size with
			// COMPLEX_UNIT_PX, the unit getTextSize returns.
			holder.saveMoney.setTextSize(13);
			holder.saveMoney.setText("特价票");
			holder.saveMoney.setBackgroundResource(R.drawable.tejia);
			
		} else{
			// A recycled view may still carry the special-fare size and background, so both are
			// reset before the normal label is chosen.
			holder.saveMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, saveMoneyTextSize);
			holder.saveMoney.setBackgroundDrawable(saveMoneyBackground == null ? null
					: saveMoneyBackground.newDrawable(context.getResources()));
			// saveMoney must be an integer string: "15" shows 省15, while "10" hides the view but
			// keeps its space because INVISIBLE is used.
			if (Integer.parseInt(saveMoney) > 10) {
				holder.saveMoney.setVisibility(View.VISIBLE);
				holder.saveMoney.setText("省" + saveMoney);
			}else{
				holder.saveMoney.setVisibility(View.INVISIBLE);
			}
		}

		holder.ticketPrice.setText(ticketPrice);
		holder.cabin.setText(cabin);
		holder.cashPrice.setText(cashPrice);
		// The first two characters of airlineNo pick the logo, so a shorter value throws; a result
		// of 0 leaves the current background unchanged.
		int logoId = activity.shareHelper.getAirlineLogo(airlineNo.substring(0, 2));
		if(logoId != 0) {
			holder.airlineLogo.setBackgroundResource(logoId);
		}
		
		holder.airline.setText(((Map) items.get(position)).get("airlineCos")
				.toString()+airlineNo);
		
		// Rewritten on every bind, so it ends up holding the airline text of whichever row was
		// drawn last.
		AppConfig.cityTo = ((Map) items.get(position)).get("airlineCos")
		.toString()+airlineNo;
		
		// Only the literal "A" shows the nine-plus text; any other value is shown as a count of
		// seats left.
		if (remain.equals("A")) {
			holder.remainSeats.setText("9张以上");
		} else {
			holder.remainSeats.setText("仅剩" + remain + "张");
		}
		SimpleDateFormat bartDateFormat2 = new SimpleDateFormat("HH:mm");
		// The duration comes from the activity's times rather than the row's map, so every row
		// shows the same value.
		String duration = activity.calcDuration(activity.depTime,
				activity.arriTime, bartDateFormat2);
		holder.departureTime.setText(duration);

		// An empty discount clears the view; anything else is wrapped in full-width parentheses.
		if ("".equals(discount)) {
			holder.discount.setText("");
		} else {
			holder.discount.setText("（" + discount + "）");
		}
		// A new listener is set on each bind so a recycled row opens the refund rule of the fare
		// it now shows.
		holder.refundRule.setOnClickListener(new RefundRuleClickListener(this, refundRule));

		return convertView;
	}

}
