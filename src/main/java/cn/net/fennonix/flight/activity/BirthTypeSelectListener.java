/*
 * Handles taps in a two-row document-type dialog on the add-passenger screen. Row 0 sets
 * activity.idType to "NI" and row 1 sets it to "BD"; each updates the label and the ID field, and
 * the dialog is then dismissed.
 */
package cn.net.fennonix.flight.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

//证件类型选择对话框的监听器
class BirthTypeSelectListener implements AdapterView.OnItemClickListener {
	private final Dialog dialog;
	final MyFriendsAddActivity activity;

	BirthTypeSelectListener(MyFriendsAddActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		switch (position) {
		case 0: {
			// The field is reset only when the type really changes, so tapping the current type
			// again keeps what was typed.
			if (!activity.idType.equals("NI")) {
				activity.idType = "NI";
				activity.documentText.setText("身份证");
				activity.idEdit.setText("");
				activity.idEdit.setEnabled(true);
			}
			break;
		}
		case 1: {
			if (!activity.idType.equals("BD")) {
				activity.idType = "BD";
				activity.documentText.setText("出生日期");
				// Under "BD" the field cannot be typed into; showDatePicker below is given this
				// field instead.
				activity.idEdit.setEnabled(false);
				activity.idEdit.setText("");
			}
			// Opens on every row-1 tap, even when "BD" was already chosen, so the date can be
			// picked again.
			activity.documentDialogFactory.showDatePicker(activity.idEdit);
			break;
		}

		}
		dialog.dismiss();
	}
}
