/*
 * Shows contacts as rows with a name, a number, an initial-letter header and a checkbox, and
 * tracks which rows are checked. checkedStates holds one Boolean per contact by index. getView
 * binds that state to the checkbox and attaches a ContactCheckListener for the row's position. The
 * listener updates checkedStates and the static selectedPhones list that every instance shares.
 */
package cn.net.fennonix.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.method.ContactItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表适配器 提供联系人信息和勾选信息
 **/
public class ContactAdapter2 extends BaseAdapter {

	/**
	 * Numbers of checked contacts, held statically so they outlive any one adapter;
	 * ContactCheckListener appends and removes entries.
	 */
	public static ArrayList selectedPhones = new ArrayList();
	// 记录复选框状态
	ArrayList checkedStates = null;
	private Context context;
	// 联系人信息
	List contacts = null;

	public ContactAdapter2(Context context, List contacts) {
		// Every contact starts unchecked, with one entry per contact as the list stands at
		// construction.
		checkedStates = new ArrayList();
		this.context = context;
		this.contacts = contacts;
		// 给状态数组赋值
		for (int i = 0; i < this.contacts.size(); i++) {
			checkedStates.add(Boolean.valueOf(false));
		}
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
		ContactViewHolder viewHolder;
		View view;
		if (convertView == null) {
			// A fresh row has its views looked up once and cached in a holder set as the row's
			// tag; recycled rows reuse that holder.
			viewHolder = new ContactViewHolder(this);
			LayoutInflater factory = LayoutInflater.from(context);
			view = factory.inflate(R.layout.smslistview, null);
			viewHolder.alphaText = (TextView) view
					.findViewById(R.id.contact_item_alpha);
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.sms_ib);
			viewHolder.nameText = (TextView) view.findViewById(R.id.sms_name);
			viewHolder.numberText = (TextView) view
					.findViewById(R.id.sms_number);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ContactViewHolder) view.getTag();
		}
		ContactItem contact = (ContactItem) contacts.get(position);
		// The checked state comes from checkedStates, not from the recycled checkbox, so a reused
		// row shows the state of its new position.
		viewHolder.checkBox.setChecked(((Boolean) checkedStates.get(position)));
		viewHolder.nameText.setText(contact.getName());
		viewHolder.numberText.setText(contact.getNumber());
		String alpha = contact.getInitial();
		String previousAlpha = " ";
		if (position - 1 >= 0) {
			previousAlpha = ((ContactItem) contacts.get(position - 1))
					.getInitial();
		}

		// The header appears on row 0 unless its initial is a space, and on any row whose initial
		// differs from the row above.
		if (!previousAlpha.equals(alpha)) {
			viewHolder.alphaText.setVisibility(View.VISIBLE);
			viewHolder.alphaText.setText(alpha);
		} else {
			viewHolder.alphaText.setVisibility(View.GONE);
		}

		// A new listener on each bind ties clicks to the row's current position; a recycled
		// checkbox would otherwise keep its old one.
		viewHolder.checkBox.setOnClickListener(new ContactCheckListener(this,
				position));
		return view;
	}

}
