/*
 * Lists the given items as single text rows. A fresh row is inflated on every call and convertView
 * is never reused. Items must be CharSequence values, since getView casts them.
 */
package cn.net.fennonix.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.fennonix.flight.activity.R;

import java.util.ArrayList;

public class ListItemAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;

	public ListItemAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Modulo wraps the position into the list, so position 5 over 3 items gives item 2; an
		// empty list throws ArithmeticException here.
		return items.get(position % items.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater factory = LayoutInflater.from(context);
		View view = factory.inflate(R.layout.listview, null);
		TextView tv = (TextView) view.findViewById(R.id.listview_tv);
		tv.setText((CharSequence) items.get(position % items.size()));
		return view;
	}

}
