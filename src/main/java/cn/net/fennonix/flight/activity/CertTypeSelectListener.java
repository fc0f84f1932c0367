/*
 * Maps the tapped row of the certificate-type dialog to a code in activity.idType: rows 0 to 5
 * give "NI", "PP", "MC", "TW", "GA" and "OT". The matching label goes into documentText and the
 * dialog is dismissed. Unlike the birth-type selector, it never changes whether idEdit is enabled.
 */
package cn.net.fennonix.flight.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

// 证件类型选择对话框的监听器
class CertTypeSelectListener implements AdapterView.OnItemClickListener {
	private final Dialog dialog;
	final MyFriendsAddActivity activity;

	CertTypeSelectListener(MyFriendsAddActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		switch (position) {
		case 0: {
			// Every case clears idEdit only on a real type change, so tapping the type already
			// chosen keeps the entered number.
			if (!activity.idType.equals("NI")) {
				activity.idType = "NI";
				activity.documentText.setText("身份证");
				activity.idEdit.setText("");
			}
			break;
		}
		case 1: {
			if (!activity.idType.equals("PP")) {
				activity.idType = "PP";
				activity.documentText.setText("护照");
				activity.idEdit.setText("");
			}
			break;
		}
		case 2: {
			if (!activity.idType.equals("MC")) {
				activity.idType = "MC";
				activity.documentText.setText("军人证");
				activity.idEdit.setText("");
			}
			break;
		}
		case 3: {
			if (!activity.idType.equals("TW")) {
				activity.idType = "TW";
				activity.documentText.setText("台胞证");
				activity.idEdit.setText("");
			}
			break;
		}
		case 4: {
			if (!activity.idType.equals("GA")) {
				activity.idType = "GA";
				activity.documentText.setText("港澳通行证");
				activity.idEdit.setText("");
			}
			break;
		}

		case 5: {
			if (!activity.idType.equals("OT")) {
				activity.idType = "OT";
				activity.documentText.setText("其他");
				activity.idEdit.setText("");
			}
			break;
		}
		}
		// Runs for any position. A position outside 0 to 5 closes the dialog and leaves idType and
		// the label as they were.
		dialog.dismiss();
	}
}
