package cn.net.fennonix.flight.net;

import android.app.Dialog;
import android.view.View;

class CancelUpdateListener implements android.view.View.OnClickListener {

	final UpdateManager manager;
	private final Dialog dialog;
	CancelUpdateListener(UpdateManager manager, Dialog dialog) {
		this.manager = manager;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		manager.activity.messageHandler.sendEmptyMessage(3);
	}
}
