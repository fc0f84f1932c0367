package cn.net.fennonix.flight.activity;

import android.view.View;

/**
 * 获得焦点时记下 conFlagB，失去焦点时才检查：联系人电话不是 11 位显示警告图标。
 */
class ConPhoneFocusListener implements View.OnFocusChangeListener {
	final FlightPayActivity activity;

	ConPhoneFocusListener(FlightPayActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.conFlagB = true;
			activity.conPhoneCheckIcon.setVisibility(View.GONE);
		} else if (activity.conFlagB) {
			if (activity.conPhoneEdit.getText().toString().length() == 11) {
				activity.conPhoneCheckIcon.setVisibility(View.GONE);
			} else {
				activity.conPhoneCheckIcon.setVisibility(View.VISIBLE);
			}
			activity.conFlagB = false;
		}
	}
}
