package cn.net.fennonix.flight.activity;

import android.view.View;

/**
 * 获得焦点时记下 conFlagA，失去焦点时才检查：联系人姓名为空显示警告图标。
 */
class ConNameFocusListener implements View.OnFocusChangeListener {
	final FlightPayActivity activity;

	ConNameFocusListener(FlightPayActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.conFlagA = true;
			activity.conNameCheckIcon.setVisibility(View.GONE);
		} else if (activity.conFlagA) {
			if (activity.conNameEdit.getText().toString().length() == 0) {
				activity.conNameCheckIcon.setVisibility(View.VISIBLE);
			} else {
				activity.conNameCheckIcon.setVisibility(View.GONE);
			}
			activity.conFlagA = false;
		}
	}
}
