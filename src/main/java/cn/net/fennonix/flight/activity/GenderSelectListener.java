/*
 * Reacts to the gender radio group inside a dialog. Each check change writes "男" or "女" into
 * sexText, recomputes sexChanged and dismisses the dialog.
 */
package cn.net.fennonix.flight.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

// 性别选择监听器
class GenderSelectListener implements RadioGroup.OnCheckedChangeListener {
	private final View rootView;
	private final AlertDialog dialog;
	final MyCenterEditActivity activity;

	GenderSelectListener(MyCenterEditActivity activity, View rootView,
			AlertDialog dialog) {
		this.activity = activity;
		this.rootView = rootView;
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both buttons are looked up in rootView on every call, so rootView must be the dialog
		// layout that holds rad_man and rad_woman.
		RadioButton manButton = (RadioButton) rootView
				.findViewById(R.id.rad_man);
		RadioButton womanButton = (RadioButton) rootView
				.findViewById(R.id.rad_woman);
		if (checkedId == manButton.getId()) {
			activity.sexText.setText("男");
		} else if (checkedId == womanButton.getId()) {
			activity.sexText.setText("女");
		}
		// Compares trimmed sexText to savedSex and stores the result in sexChanged. An id
		// matching neither button leaves sexText as it was.
		if (!activity.savedSex.equals(activity.sexText.getText().toString()
				.trim())) {
			activity.sexChanged = true;
		} else {
			activity.sexChanged = false;
		}
		// The dialog is dismissed only after the flag is updated, so one tap both records the
		// choice and closes the picker.
		dialog.dismiss();
	}
}
