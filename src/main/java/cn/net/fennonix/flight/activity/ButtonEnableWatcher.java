package cn.net.fennonix.flight.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

// 输入框文字改变的监听器
class ButtonEnableWatcher implements TextWatcher {
	final MyCenterEditActivity activity;

	ButtonEnableWatcher(MyCenterEditActivity activity) {
		this.activity = activity;
	}
	@Override
	public void afterTextChanged(Editable s) {
		Log.i("改变后", s.toString());
		// nicknameChanged compares against savedNickname, so typing back the saved text clears it.
		if (!activity.savedNickname.equals(s.toString())) {
			activity.nicknameChanged = true;
		} else {
			activity.nicknameChanged = false;
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		Log.i("改变前", s.toString());
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads nameEdit rather than s; saveText is enabled and restyled only while it holds
		// text.
		if (!activity.nameEdit.getText().toString().equals("")) {
			// 编辑后有文字,激活按钮
			activity.saveText.setEnabled(true);
			activity.saveText
					.setBackgroundResource(R.drawable.choose_button_selector);
		} else {
			activity.saveText.setEnabled(false);
			activity.saveText
					.setBackgroundResource(R.drawable.topbar_button_not_chosen);
		}
	}
}
