/*
 * Applies a passenger-type pick on the update screen: row 0 sets adult code "1" and row 1 sets
 * child code "2"; other rows are ignored and the picker stays open.
 */
package cn.net.fennonix.flight.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class MyFriendsUpdateTypeClickListener implements AdapterView.OnItemClickListener{
	final MyFriendsUpdateActivity activity;
	private final Dialog passengerDialog;

	MyFriendsUpdateTypeClickListener(MyFriendsUpdateActivity activity, Dialog passengerDialog) {
		this.activity = activity;
		this.passengerDialog = passengerDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch(position){
			case 0:
				passengerDialog.dismiss();
				if( !activity.passengerType.equals("1") ){
					activity.passengerType = "1";
					activity.passengerTypeText.setText("乘机人类型：成人");
					// Adult keeps an existing NI number, and resets the document type and text
					// only when another type was set.
					if ( !activity.typeId.equals("NI") ){
						activity.typeId = "NI";
						activity.documentTypeText.setText("身份证");
						activity.idEdit.setEnabled(true);
						activity.idEdit.setText("");
					}
				}
				break;
			case 1:
				passengerDialog.dismiss();
				if( !activity.passengerType.equals("2") ){
					activity.passengerType = "2";
					activity.passengerTypeText.setText("乘机人类型：儿童");
					// Child always forces NI and clears the number, and enables the field again if
					// a BD pick had locked it.
					activity.typeId = "NI";
					activity.documentTypeText.setText("身份证");
					activity.idEdit.setEnabled(true);
					activity.idEdit.setText("");
				}
				activity.showChildWarning();
				break;
		}
	}
}
