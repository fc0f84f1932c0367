/*
 * Shows records as rows styled by their overview status code. getView inflates a row once, caches
 * its subviews in a RecordViewHolder and then always calls bindView. bindView fills the texts and
 * picks the icon, background, prompt and text colour for status 0, status 1 or any other value.
 */
package cn.net.fennonix.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.method.MakeOverRecord;

import java.util.ArrayList;

public class MakeOverRecordAdapter extends BaseAdapter {
	private ArrayList records = new ArrayList();
	private LayoutInflater inflater;
	/**
	 * Both colours are resolved once in the constructor and reused for every row.
	 */
	private int white, black;

	public MakeOverRecordAdapter(ArrayList records, Context context) {
		this.records = records;
		inflater = LayoutInflater.from(context);
		white = context.getResources().getColor(R.color.white);
		black = context.getResources().getColor(R.color.black);
	}

	/**
	 * Every branch sets the icon, the background, both visibilities and all three text colours,
	 * because a recycled holder still carries the previous row's styling; leaving one out would
	 * carry it into this row.
	 */
	private void bindView(int position, RecordViewHolder holder) {
		holder.dateText
				.setText(((MakeOverRecord) records.get(position)).getName());
		holder.phoneText.setText(((MakeOverRecord) records.get(position))
				.getContent());
		// Status "0": wait icon and background, wait prompt shown, points hidden, white text.
		// Comparing from the literal side means a null status falls through to the last branch.
		if ("0".equals(((MakeOverRecord) records.get(position)).getOverview())) {
			holder.statusIcon
					.setBackgroundResource(R.drawable.card_manage_amount_makeover_wait_icon);
			holder.cardNumberBg
					.setBackgroundResource(R.drawable.card_manage_amount_makeover_wait_bg);
			holder.waitPrompt.setVisibility(View.VISIBLE);
			holder.pointLayout.setVisibility(View.GONE);
			holder.dateText.setTextColor(white);
			holder.waitPrompt.setTextColor(white);
			holder.phoneText.setTextColor(white);
		} else if ("1"
				.equals(((MakeOverRecord) records.get(position)).getOverview())) {
			// Status "1": success icon and background, prompt hidden, points shown from getNumber,
			// black text. pointText is set only here; the other branches hide its container.
			holder.statusIcon
					.setBackgroundResource(R.drawable.card_manage_amount_makeover_record_succeed_icon);
			holder.cardNumberBg
					.setBackgroundResource(R.drawable.card_manage_amount_makeover_record_succeed_bg);
			holder.waitPrompt.setVisibility(View.GONE);
			holder.pointLayout.setVisibility(View.VISIBLE);
			holder.pointText.setText(((MakeOverRecord) records.get(position))
					.getNumber());
			holder.dateText.setTextColor(black);
			holder.waitPrompt.setTextColor(black);
			holder.phoneText.setTextColor(black);
		} else {
			// Any other status looks like "0" except that the text is black.
			holder.statusIcon
					.setBackgroundResource(R.drawable.card_manage_amount_makeover_wait_icon);
			holder.cardNumberBg
					.setBackgroundResource(R.drawable.card_manage_amount_makeover_wait_bg);
			holder.waitPrompt.setVisibility(View.VISIBLE);
			holder.pointLayout.setVisibility(View.GONE);
			holder.dateText.setTextColor(black);
			holder.waitPrompt.setTextColor(black);
			holder.phoneText.setTextColor(black);
		}
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder;
		// A new row is inflated without a parent, and its seven subviews are cached in a holder
		// set as its tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.card_manage_amount_makeover_record_list, null);
			holder = new RecordViewHolder(this);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.card_manage_amount_makeover_record_list_date);
			holder.phoneText = (TextView) convertView
					.findViewById(R.id.card_manage_amount_makeover_record_list_phonenumber);
			holder.pointText = (TextView) convertView
					.findViewById(R.id.card_manage_amount_makeover_record_list_point);
			holder.waitPrompt = (TextView) convertView
					.findViewById(R.id.card_manage_amount_makeover_record_list_wait_prompt);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.card_manage_amount_makeover_record_list_status);
			holder.cardNumberBg = (RelativeLayout) convertView
					.findViewById(R.id.card_manage_amount_makeover_record_list_cardnumber_bg);
			holder.pointLayout = (LinearLayout) convertView
					.findViewById(R.id.card_manage_amount_makeover_record_list_point_bg);
			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}
		bindView(position, holder);
		return convertView;
	}

}
