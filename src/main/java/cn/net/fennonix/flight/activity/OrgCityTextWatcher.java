package cn.net.fennonix.flight.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 出发城市输入框：清空时隐藏清除按钮，正在输入时显示它
 */
class OrgCityTextWatcher implements TextWatcher {
	final FlightSubscribeActivity activity;

	OrgCityTextWatcher(FlightSubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (editable.length() == 0) {
			activity.orgCancelButton.setVisibility(View.GONE);
		} else if (activity.orgCityInput.hasFocus()) {
			activity.orgCancelButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
