package cn.net.fennonix.flight.net;

import android.util.Log;

class UpdateCheckThread extends Thread {
	final UpdateService service;
	UpdateCheckThread(UpdateService service) {
		super();
		this.service = service;
	}
	@Override
	public void run() {
		while (service.destroyed==0) {
			try {	
				sleep((3610L*1000));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.i("UpdateService", "1小时1分钟过去了!");
			if (service.checkForUpdate()) {	
				Log.i("UpdateService", "有版本更新");
				if (!service.isAppOnTop(service.getApplicationContext())) {
					service.notifyUpdate();
				}
			} else {
				Log.i("UpdateService", "没有版本更新");
			}
		}
	}
}
