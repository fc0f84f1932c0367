/*
 * Handles a pick in the insurance-count list: the row index becomes the count string, e.g. row 2
 * gives "2" and the label 保险2份.
 */
package cn.net.fennonix.flight.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class MyFriendsUpdateInsuranceClickListener implements AdapterView.OnItemClickListener {
	final MyFriendsUpdateActivity activity;
	private final Dialog insuranceDialog;

	MyFriendsUpdateInsuranceClickListener(MyFriendsUpdateActivity activity, Dialog insuranceDialog) {
		this.activity = activity;
		this.insuranceDialog = insuranceDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stored before the zero check, so a 0 pick is kept even though the picker stays open.
		activity.insurance = position + "";
		Log.d("LL", "editInsuranceCount = " + activity.insurance);
		if (position == 0) {
			// Zero opens a warning on top, and the picker closes only when that warning is
			// confirmed.
			AlertDialog.Builder warnBuilder = new AlertDialog.Builder(activity);
			warnBuilder.setTitle("温馨提示").setMessage("购买保险可享受优惠套餐价，您选择的保险数为0，将不享受优惠套餐"
					+ "价，机票价格将会增加20元").setPositiveButton("确定", new InsuranceWarnConfirmListener(this, insuranceDialog)).create().show();
		} else {
			insuranceDialog.dismiss();
			activity.insuranceCountText.setText("保险" + activity.insurance + "份");
		}
	}
}
