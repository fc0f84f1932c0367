package cn.net.fennonix.flight.net;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	final UpdateManager manager;
	UpdateHandler(UpdateManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			manager.progressBar.setProgress(manager.progress);
			break;
		case 2:
			if(manager.forceUpdate){
				manager.installApk();
			}else{
				manager.showInstallDialog();
			}
			break;
		default:
			break;
		}

	}
}
