/*
 * Lists passengers with a name, an ID number, an ID-type label and a child or adult ticket label.
 * Each call inflates a new row and ignores convertView.
 */
package cn.net.fennonix.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.method.Passenger;

import java.util.ArrayList;

public class PassengerAdapter2 extends BaseAdapter {
	private Context context;
	private ArrayList passengers;

	public PassengerAdapter2(Context context, ArrayList passengers) {
		this.context = context;
		this.passengers = passengers;
	}

	@Override
	public int getCount() {
		return passengers.size();
	}

	@Override
	public Object getItem(int position) {
		return passengers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater factory = LayoutInflater.from(context);
		View view = factory.inflate(R.layout.activity_paysuccess_listview_item,
				null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView idcard = (TextView) view.findViewById(R.id.idcard);
		TextView card = (TextView) view.findViewById(R.id.card);
		TextView passage_type = (TextView) view
				.findViewById(R.id.passage_type);
		// Maps the ID type code to its label: NI ID card, PP passport, MC military ID, TW Taiwan
		// compatriot permit, GA Hong Kong and Macau pass, OT other, BD date of birth. An unlisted
		// code leaves the label as the layout defines it; a null code throws, since equals is
		// called on it.
		String s = ((Passenger) passengers.get(position)).getIdType();
		if (s.equals("NI")) {
			card.setText("身份证：");
		} else if (s.equals("PP")) {
			card.setText("护照：");
		} else if (s.equals("MC")) {
			card.setText("军人证：");
		} else if (s.equals("TW")) {
			card.setText("台胞证：");
		} else if (s.equals("GA")) {
			card.setText("港澳通行证：");
		} else if (s.equals("OT")) {
			card.setText("其他：");
		}else if (s.equals("BD")) {
			card.setText("出生日期：");
		}
		tv_name.setText(((Passenger) passengers.get(position)).getName());
		idcard.setText(((Passenger) passengers.get(position)).getIdNo());
		// isChild picks the child ticket label; otherwise the adult one is shown.
		if (((Passenger) passengers.get(position)).isChild()) {
			passage_type.setText("儿童票");
		} else {
			passage_type.setText("成人票");
		}
		return view;
	}

}
