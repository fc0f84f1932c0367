package cn.net.fennonix.flight.net;

import android.content.DialogInterface;

class DownloadCancelListener implements android.content.DialogInterface.OnClickListener {

	final UpdateManager manager;
	DownloadCancelListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		manager.cancelled = true;
		manager.updatePending=false;
		if(manager.forceUpdate){
			manager.activity.messageHandler.sendEmptyMessage(3);
		}else{
			manager.activity.messageHandler.sendEmptyMessage(2);
		}
	}
}
