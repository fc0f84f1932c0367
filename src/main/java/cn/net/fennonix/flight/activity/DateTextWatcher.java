package cn.net.fennonix.flight.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 日期框：有日期时显示清除按钮，清空时隐藏
 */
class DateTextWatcher implements TextWatcher {
	final FlightSubscribeActivity activity;

	DateTextWatcher(FlightSubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (editable.length() == 0) {
			activity.dateCancelButton.setVisibility(View.GONE);
		} else {
			activity.dateCancelButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
