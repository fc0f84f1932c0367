package cn.net.fennonix.flight.net;

import android.content.DialogInterface;

class CancelInstallListener implements android.content.DialogInterface.OnClickListener {
	final UpdateManager manager;
	CancelInstallListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.installDialog.dismiss();
		manager.activity.messageHandler.sendEmptyMessage(2);
	} 
}
