package cn.net.fennonix.flight.activity;

import android.text.Editable;
import android.text.TextWatcher;

// 城市输入框的监听器
class CityWatcher implements TextWatcher {
	final MyCenterEditActivity activity;

	CityWatcher(MyCenterEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 与已保存的城市不同即为已修改，改回原值则复原
		activity.cityChanged = !activity.savedCity.equals(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
