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
 * 常用乘机人列表，每个乘机人一行：姓名、手机号码
 */
public class FriendsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList friends;

	public FriendsAdapter(Context context, ArrayList friends) {
		this.context = context;
		this.friends = friends;
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.friends_list_item, parent, false);
		}
		TravelInfo friend = (TravelInfo) friends.get(position);
		((TextView) view.findViewById(R.id.friends_item_name)).setText(friend.getName());
		((TextView) view.findViewById(R.id.friends_item_mobile)).setText(friend.getPhone());
		return view;
	}
}
