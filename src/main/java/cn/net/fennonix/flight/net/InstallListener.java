package cn.net.fennonix.flight.net;

import android.content.DialogInterface;
import android.util.Log;

class InstallListener implements android.content.DialogInterface.OnClickListener {
	final UpdateManager manager;
	InstallListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.installDialog.dismiss();
		Log.i("安装", "install Apk!");
		manager.installApk();
	}
}
