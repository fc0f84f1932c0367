/*
 * Applies a document-type pick on the update screen, choosing between code NI, where the number is
 * typed freely, and code BD, where the field is locked and filled through a date picker.
 */
package cn.net.fennonix.flight.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class MyFriendsUpdateBirthClickListener implements AdapterView.OnItemClickListener{
	final MyFriendsUpdateActivity activity;
	private final Dialog dialog;

	MyFriendsUpdateBirthClickListener(MyFriendsUpdateActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
			case 0:
				if ( !activity.typeId.equals("NI") ){
					activity.typeId = "NI";
					activity.documentTypeText.setText( "身份证" );
					activity.idEdit.setText("");
					activity.idEdit.setEnabled(true);
				}
				break;
			case 1:
				if ( !activity.typeId.equals("BD") ){
					activity.typeId = "BD";
					activity.documentTypeText.setText("出生日期");
					activity.idEdit.setEnabled(false);
					activity.idEdit.setText("" );
				}
				// The date picker opens on every BD pick, including when BD was already set.
				activity.documentDialogHelper.showDatePicker(activity.idEdit);
				break;
		}
		// Dismissed for every position, including positions no case matches.
		dialog.dismiss();
	}
}
