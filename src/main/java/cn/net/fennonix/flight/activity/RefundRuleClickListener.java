/*
 * Click handler for a fare row's refund-rule view that shows the rule text captured at bind time
 * in an alert dialog with a confirm button that dismisses it.
 */
package cn.net.fennonix.flight.activity;

import android.app.AlertDialog;
import android.view.View;

class RefundRuleClickListener implements View.OnClickListener {

	private final String refundRule;
	final FlightSpaceAdapter adapter;

	RefundRuleClickListener(FlightSpaceAdapter adapter, String refundRule){
		this.adapter = adapter;
		this.refundRule = refundRule;
	}

	@Override
	public void onClick(View v) {
		// The builder uses the adapter's activity, because an alert dialog needs an Activity
		// context.
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
		builder.setMessage(refundRule);
		builder.setTitle("退票规则");
		builder.setPositiveButton("确认", new DialogDismissListener3(this));
		builder.show();
	}

}
