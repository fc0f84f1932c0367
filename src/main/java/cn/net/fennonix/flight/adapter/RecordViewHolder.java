/*
 * Caches the seven subviews of one MakeOverRecordAdapter row, so bindView can restyle a recycled
 * row without looking them up again.
 */
package cn.net.fennonix.flight.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class RecordViewHolder {
	TextView phoneText;
	TextView dateText;
	TextView pointText;
	TextView waitPrompt;
	ImageView statusIcon;
	RelativeLayout cardNumberBg;
	LinearLayout pointLayout;
	final MakeOverRecordAdapter owner;

	RecordViewHolder(MakeOverRecordAdapter owner) {
		super();
		this.owner = owner;
	}
}
