package cn.net.fennonix.flight.net;

import android.app.Dialog;
import android.view.View;

class OptionalUpdateListener implements android.view.View.OnClickListener {

	private final Dialog dialog;
	final UpdateManager manager;
	OptionalUpdateListener(UpdateManager manager, Dialog dialog) {
		this.manager = manager;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		manager.showDownloadProgress();
	}
}
