package cn.net.fennonix.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.method.TravelInfo;

import java.util.ArrayList;

/**
 * 订票页已添加的乘机人：姓名、证件类型和号码、成人/儿童、保险份数。列表最后一项是空的
 * TravelInfo，显示为“添加乘机人”。
 */
public class PassengerAdapter extends BaseAdapter {
	private Context context;
	private ArrayList passengers;

	public PassengerAdapter(Context context, ArrayList passengers) {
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
		View view = LayoutInflater.from(context).inflate(R.layout.flightpay_passenger_item, null);
		TravelInfo passenger = (TravelInfo) passengers.get(position);
		// 空的占位项：只显示“添加乘机人”
		if (passenger.getName() == null) {
			view.findViewById(R.id.passengerItem_info_Lin).setVisibility(View.GONE);
			view.findViewById(R.id.passengerItem_add_txt).setVisibility(View.VISIBLE);
			return view;
		}
		((TextView) view.findViewById(R.id.passengerItem_name_txt)).setText(passenger.getName());
		((TextView) view.findViewById(R.id.passengerItem_type_txt)).setText("2".equals(passenger.getPassengerType()) ? "儿童" : "成人");
		((TextView) view.findViewById(R.id.passengerItem_id_txt)).setText(idTypeLabel(passenger.getIdType()) + "：" + passenger.getIdentification());
		((TextView) view.findViewById(R.id.passengerItem_insurance_txt)).setText("保险" + passenger.getInsurance() + "份");
		return view;
	}

	// 证件类型代码的中文名称
	static String idTypeLabel(String idType) {
		if ("PP".equals(idType)) {
			return "护照";
		} else if ("MC".equals(idType)) {
			return "军人证";
		} else if ("TW".equals(idType)) {
			return "台胞证";
		} else if ("GA".equals(idType)) {
			return "港澳通行证";
		} else if ("OT".equals(idType)) {
			return "其他";
		} else if ("BD".equals(idType)) {
			return "出生日期";
		}
		return "身份证";
	}
}
