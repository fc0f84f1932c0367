/*
 * Picks the insurance count from a list dialog and shows it as "保险N份". Choosing 0 first raises a
 * warning dialog.
 */
package cn.net.fennonix.flight.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

// 选择保险份数的监听器
class InsuranceCountListener implements AdapterView.OnItemClickListener {
	private final Dialog dialog;
	final MyFriendsAddActivity activity;

	InsuranceCountListener(MyFriendsAddActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The row position is the count itself: row 0 means 0 copies and row 2 stores "2".
		activity.insuranceCount = String.valueOf(position);
		Log.d("LL", "editInsuranceCount = " + activity.insuranceCount);
		// Zero copies goes through the warning, whose confirm button closes both dialogs and sets
		// the label. Any other count closes the dialog and sets the label right away.
		if (position == 0) {
			// 选择0份保险，给出提示。
			new AlertDialog.Builder(activity)
					.setTitle("温馨提示")
					.setMessage("购买保险可享受优惠套餐价，您选择的保险数为0，将不享受优惠套餐价，机票价格将会增加20元")
					.setPositiveButton("确定", new InsuranceConfirmListener(this, dialog))
					.create().show();
		} else {
			dialog.dismiss();
			activity.insuranceCountText.setText("保险" + activity.insuranceCount
					+ "份");
		}
		return;
	}
}
