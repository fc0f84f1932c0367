/*
 * Lists account transactions with a date, a time, a subject label and an amount. The current user
 * id is read once at construction and used to tell incoming transfers from outgoing ones. Each row
 * is inflated anew on every call.
 */
package cn.net.fennonix.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.method.TransactionRecord;
import cn.net.fennonix.flight.utils.AppHelper;

import java.util.ArrayList;

public class TransactionRecordAdapter extends BaseAdapter {
	private Context context;
	private ArrayList records;
	private AppHelper userInfo;
	private String currentUserId;

	public TransactionRecordAdapter(Context context, ArrayList records) {
		this.context = context;
		this.records = records;
		userInfo = new AppHelper(context);
		currentUserId = userInfo.getUserId();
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
		LayoutInflater factory = LayoutInflater.from(context);
		View view = factory.inflate(
				R.layout.card_manage_amount_transaction_record_item, null);
		TextView date = (TextView) view
				.findViewById(R.id.card_manage_amount_transaction_record_item_date);
		TextView time = (TextView) view
				.findViewById(R.id.card_manage_amount_transaction_record_item_time);
		TextView content = (TextView) view
				.findViewById(R.id.card_manage_amount_transaction_record_item_subject);
		TextView amount = (TextView) view
				.findViewById(R.id.card_manage_amount_transaction_record_item_income_and_expenses);
		// createTime is split at fixed offsets: for a value shaped like yyyy-MM-dd HH:mm:ss, the
		// first ten characters give the date and everything from index 11 gives the time, skipping
		// the separator. Strings shorter than ten characters throw.
		date.setText(((TransactionRecord) records
				.get(position)).getCreateTime().substring(0, 10));
		time.setText(((TransactionRecord) records.get(position))
				.getCreateTime().substring(11));
		String type = ((TransactionRecord) records.get(position))
				.getType();
		// Type codes: 1 point spending, 2 transfer, 3 top-up, 4 refund, 5 recovery; any other code
		// leaves the subject as the layout defines it.
		if (type.equals("1")) {
			content.setText("积分消费");
		} else if (type.equals("2")) {
			// A transfer is incoming when its destination id equals the current user's id,
			// otherwise outgoing; a null current id throws here.
			if (currentUserId.equals(((TransactionRecord) records.get(position))
					.getDestinationId()))
				content.setText("转入");
			else
				content.setText("转出");
		} else if (type.equals("3")) {
			content.setText("充值");
		} else if (type.equals("4")) {
			content.setText("退款");
		} else if (type.equals("5")) {
			content.setText("追回");
		}
		amount.setText(((TransactionRecord) records.get(position))
				.getAmount());
		return view;
	}

}
