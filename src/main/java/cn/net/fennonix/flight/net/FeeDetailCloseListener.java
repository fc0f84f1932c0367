package cn.net.fennonix.flight.net;

import android.app.Dialog;
import android.view.View;

class FeeDetailCloseListener implements android.view.View.OnClickListener {

	FeeDetailCloseListener(FeeCalculator feeCalculator, Dialog dialog) {
		this.calculator=feeCalculator;
		this.dialog=dialog;
	}
	final FeeCalculator calculator;
	private final Dialog dialog;
	@Override
	public void onClick(View v) {
		dialog.dismiss();		
	}

}
