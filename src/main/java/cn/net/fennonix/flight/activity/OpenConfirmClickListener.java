/*
 * Asks, when a trip row's eye icon is tapped, whether to make that ticket's information open to
 * companions. Yes hands the icon and ticket number to OpenConfirmDialogListener; No dismisses the
 * dialog through DismissDialogListener3.
 */
package cn.net.fennonix.flight.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

//我的高飞页面小眼睛按钮点击响应类
class OpenConfirmClickListener implements View.OnClickListener{
	
	/**
	 * Kept so the dialog listeners can reach the adapter's activity, for the dialog context and
	 * the user ID.
	 */
	final TripListAdapter adapter;
	private final ImageView eyeView;
	private final String ticketNumber;
	
	OpenConfirmClickListener(TripListAdapter adapter,ImageView eyeView, String ticketNumber){
		this.adapter = adapter;
		this.eyeView = eyeView;
		this.ticketNumber = ticketNumber;
	}
	
	//弹出是否公开的确认框
	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(adapter.activity)
			.setTitle(adapter.activity.resources.getString(R.string.hint_word))
			.setMessage(adapter.activity.resources.getString(R.string.are_you_sure_open_your_info_to_parter))
			.setPositiveButton(adapter.activity.resources.getString(R.string.yes), new OpenConfirmDialogListener(this,eyeView,ticketNumber))
			.setNegativeButton(adapter.activity.resources.getString(R.string.no), new DismissDialogListener3(this))
			.create().show();
	}

}
