/*
 * Applies the pick from the passenger-type list on the add screen: position 0 sets adult code "1",
 * position 1 sets child code "2", and any other position does nothing and leaves the picker open.
 */
package cn.net.fennonix.flight.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class MyFriendsAddPassengerTypeClickListener implements AdapterView.OnItemClickListener {
	final MyFriendsAddActivity activity;
	private final Dialog passengerTypeDialog;

	MyFriendsAddPassengerTypeClickListener(MyFriendsAddActivity activity, Dialog passengerTypeDialog) {
		this.activity = activity;
		this.passengerTypeDialog = passengerTypeDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
			case 0:
				passengerTypeDialog.dismiss();
				if (!activity.passengerType.equals("1")) {
					activity.passengerType = "1";
					activity.passengerTypeText.setText("乘机人类型：成人");
					// Switching to adult resets the document to NI and clears the number only when
					// another type was set, so an NI number already typed is kept.
					if ( !activity.idType.equals("NI") ){
						activity.idType = "NI";
						activity.documentText.setText( "身份证" );
						activity.idEdit.setEnabled(true);
						activity.idEdit.setText("");
					}
				}
				break;
			case 1:
				passengerTypeDialog.dismiss();
				if (!activity.passengerType.equals("2")) {
					activity.passengerType = "2";
					activity.passengerTypeText.setText("乘机人类型：儿童");
					activity.idType = "NI";
					activity.documentText.setText("身份证");
					activity.idEdit.setEnabled(true);
					activity.idEdit.setText("");
				}
				// Runs on every child pick, even when the type was already "2".
				activity.showChildRulesDialog();
				break;
		}
	}
}
