/*
 * Handles a pick in the insurance-count list shown in dialog, and the chosen position itself
 * becomes activity.insuranceCount. A non-zero pick closes the list and updates insuranceCountText
 * at once. A zero pick first shows an alert whose InsuranceTipConfirmListener does both steps on
 * confirm.
 */
package cn.net.fennonix.flight.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

  class InsuranceCountItemClickListener implements AdapterView.OnItemClickListener
  {
	private final Dialog dialog;
	final FlightPayActivity activity;

	InsuranceCountItemClickListener(FlightPayActivity activity, Dialog dialog)
    {
	  this.activity = activity;
      this.dialog = dialog;
    }

    public void onItemClick(AdapterView parent, View view, int position,long id)
    {
      // Stored before the branch, so a zero pick is kept even if the alert is never confirmed;
      // position 2 means two policies.
      activity.insuranceCount = position;
      Log.d("LL", "editInsuranceCount = " + activity.insuranceCount);
      if (position == 0)
      {
		new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage("购买保险可享受优惠套餐价，您选择的保险数为0，将不享受优惠套餐价，机票价格将会增加20元")
		.setPositiveButton("确定", new InsuranceTipConfirmListener(this, this.dialog)).create().show();
      	
      }
      else
      {
      	this.dialog.dismiss();
        activity.insuranceCountText.setText("保险数：" + activity.insuranceCount + "份");
      }
    }
  }
