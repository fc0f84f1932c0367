package cn.net.fennonix.flight.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 到达城市输入框：清空时隐藏清除按钮，正在输入时显示它
 */
class DstCityTextWatcher implements TextWatcher {
	final FlightSubscribeActivity activity;

	DstCityTextWatcher(FlightSubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (editable.length() == 0) {
			activity.dstCancelButton.setVisibility(View.GONE);
		} else if (activity.dstCityInput.hasFocus()) {
			activity.dstCancelButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
