package cn.net.fennonix.flight.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 联系人电话为空时 conPhoneValid 为 true，只显示不可用的完成按钮；姓名和电话都有内容时显示完成按钮。
 */
class ConPhoneWatcher implements TextWatcher {
	final FlightPayActivity activity;

	ConPhoneWatcher(FlightPayActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
		if (activity.conPhoneEdit.getText().toString().length() == 0) {
			activity.conYesBtn.setVisibility(View.GONE);
			activity.conNoBtn.setVisibility(View.VISIBLE);
			activity.conPhoneValid = true;
		} else {
			activity.conPhoneValid = false;
			if (!activity.conNameValid) {
				activity.conNoBtn.setVisibility(View.GONE);
				activity.conYesBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
