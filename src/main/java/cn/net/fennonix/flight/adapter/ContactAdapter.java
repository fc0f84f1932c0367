package cn.net.fennonix.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.method.TravelInfo;
import cn.net.fennonix.flight.utils.AppConfig;

import java.util.ArrayList;

/**
 * 常用乘机人列表，每行带一个勾选框。勾选的行号依次放在 AppConfig.seatCounts 的前部（999 为空位），
 * 取消勾选时后面的行号前移。已添加的乘机人（AppConfig.selectedTab）与勾选的合计最多 6 人。
 * 点击行本身（编辑常用乘机人）由列表的 OnItemClickListener 处理。
 */
public class ContactAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private ArrayList contacts;

	public ContactAdapter(Context context, ArrayList contacts) {
		this.context = context;
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.flightpay_contact_item, null);
		TravelInfo contact = (TravelInfo) contacts.get(position);
		((TextView) view.findViewById(R.id.contactItem_name_txt)).setText(contact.getName());
		((TextView) view.findViewById(R.id.contactItem_type_txt)).setText("2".equals(contact.getPassengerType()) ? "儿童" : "成人");
		((TextView) view.findViewById(R.id.contactItem_id_txt)).setText(PassengerAdapter.idTypeLabel(contact.getIdType()) + "：" + contact.getIdentification());
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.contactItem_ck);
		checkBox.setChecked(slotOf(position) != -1);
		checkBox.setTag(Integer.valueOf(position));
		checkBox.setOnClickListener(this);
		return view;
	}

	public void onClick(View v) {
		CheckBox checkBox = (CheckBox) v;
		int position = ((Integer) checkBox.getTag()).intValue();
		int count = slotOf(999);
		if (count == -1) {
			count = AppConfig.seatCounts.length;
		}
		if (checkBox.isChecked()) {
			if (AppConfig.selectedTab + count >= 6) {
				checkBox.setChecked(false);
				Toast.makeText(context, "每个订单最多6位乘机人", Toast.LENGTH_SHORT).show();
			} else {
				AppConfig.seatCounts[count] = position;
			}
		} else {
			int slot = slotOf(position);
			if (slot != -1) {
				for (int i = slot; i < count - 1; i++) {
					AppConfig.seatCounts[i] = AppConfig.seatCounts[i + 1];
				}
				AppConfig.seatCounts[count - 1] = 999;
			}
		}
	}

	// value 在 seatCounts 中的位置，没有时为 -1
	private int slotOf(int value) {
		for (int i = 0; i < AppConfig.seatCounts.length; i++) {
			if (AppConfig.seatCounts[i] == value) {
				return i;
			}
		}
		return -1;
	}
}
