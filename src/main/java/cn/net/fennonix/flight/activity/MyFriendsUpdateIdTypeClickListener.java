/*
 * Maps the six rows of the document-type picker to codes and labels: 0 NI, 1 PP, 2 MC, 3 TW, 4 GA,
 * 5 OT.
 */
package cn.net.fennonix.flight.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class MyFriendsUpdateIdTypeClickListener implements AdapterView.OnItemClickListener{
	final MyFriendsUpdateActivity activity;
	private final Dialog documentTypeDialog;

	MyFriendsUpdateIdTypeClickListener(MyFriendsUpdateActivity activity, Dialog documentTypeDialog) {
		this.activity = activity;
		this.documentTypeDialog = documentTypeDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
			case 0:
				// Each case clears the number only when the type actually changes; choosing the
				// current type again keeps what was typed.
				if (!activity.typeId.equals("NI")) {
					activity.typeId = "NI";
					activity.documentTypeText.setText("身份证");
					// Only the text is cleared; the field's enabled state is left as it was.
					activity.idEdit.setText("");
				}
				break;

			case 1:
				if (!activity.typeId.equals("PP")) {
					activity.typeId = "PP";
					activity.documentTypeText.setText("护照");
					activity.idEdit.setText("");

				}
				break;

			case 2:
				if (!activity.typeId.equals("MC")) {
					activity.typeId = "MC";
					activity.documentTypeText.setText("军人证");
					activity.idEdit.setText("");

				}
				break;

			case 3:
				if (!activity.typeId.equals("TW")) {
					activity.typeId = "TW";
					activity.documentTypeText.setText("台胞证");
					activity.idEdit.setText("");

				}
				break;

			case 4:
				if (!activity.typeId.equals("GA")) {
					activity.typeId = "GA";
					activity.documentTypeText.setText("港澳通行证");
					activity.idEdit.setText("");

				}
				break;

			case 5:
				if (!activity.typeId.equals("OT")) {
					activity.typeId = "OT";
					activity.documentTypeText.setText("其他");
					activity.idEdit.setText("");

				}
				break;
		}
		// Runs after the switch for any position, so a row past 5 just closes the dialog.
		documentTypeDialog.dismiss();
	}
}
