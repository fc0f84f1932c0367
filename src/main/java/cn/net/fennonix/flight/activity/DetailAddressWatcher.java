package cn.net.fennonix.flight.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 行程单详细地址为空时只显示不可用的完成按钮；有内容时显示完成按钮并隐藏警告图标。
 */
class DetailAddressWatcher implements TextWatcher {
	final FlightPayActivity activity;

	DetailAddressWatcher(FlightPayActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
		if (activity.detailAddressEdit.getText().toString().length() == 0) {
			activity.tripYesBtn.setVisibility(View.GONE);
			activity.tripNoBtn.setVisibility(View.VISIBLE);
		} else {
			activity.tripNoBtn.setVisibility(View.GONE);
			activity.tripYesBtn.setVisibility(View.VISIBLE);
			activity.detailAddressCheck.setVisibility(View.GONE);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
