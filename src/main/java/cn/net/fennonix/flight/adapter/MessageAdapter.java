/*
 * Lists messages, each row showing the name, time and content taken from a PushMessage. Every call
 * inflates a new row and looks up its three text views, ignoring convertView, so no row state
 * carries over between positions. Items must be PushMessage instances for the casts to succeed.
 */
package cn.net.fennonix.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.method.PushMessage;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList messages;

	public MessageAdapter(Context context, ArrayList messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater factory = LayoutInflater.from(context);
		View view = factory.inflate(R.layout.message_center_item, null);
		TextView name = (TextView) view.findViewById(R.id.message_center_name);
		TextView time = (TextView) view.findViewById(R.id.message_center_time);
		TextView content = (TextView) view
				.findViewById(R.id.message_center_content);
		name.setText(((PushMessage) messages.get(position)).getName());
		time.setText(((PushMessage) messages.get(position)).getTime());
		content.setText(((PushMessage) messages.get(position)).getContent());
		return view;
	}

}
