/*
 * Tracks the ID card field on the profile edit screen. After each edit it sets idCardChanged by
 * comparing with savedIdCard, and during edits it blanks idcardHintText while idCardEdit has text.
 */
package cn.net.fennonix.flight.activity;

import android.text.Editable;
import android.text.TextWatcher;

// 身份证号输入框的监听器
class IdNumberHintWatcher implements TextWatcher {
	final MyCenterEditActivity activity;

	IdNumberHintWatcher(MyCenterEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// idCardChanged follows whether the text differs from savedIdCard; retyping the saved value
		// resets it.
		if (!activity.savedIdCard.equals(s.toString())) {
			activity.idCardChanged = true;
		} else {
			activity.idCardChanged = false;
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!activity.idCardEdit.getText().toString().equals("")) {
			activity.idcardHintText.setText("");
		} else {
			// When the field is empty the hint text comes back in grey at size 16, because the
			// non-empty branch only blanks the text.
			activity.idcardHintText.setText("请输入真实的身份证号码");
			activity.idcardHintText.setTextColor(0xff7e7e7e);
			activity.idcardHintText.setTextSize(16.0F);
		}
	}

}
