package cn.net.fennonix.flight.activity;

import java.io.IOException;

import cn.net.fennonix.flight.net.WebServiceClient;

/**
 * 订票页启动时取服务器日期，儿童票的年龄按它计算（parseChildBirthday）。取不到时
 * serverDateResponse 保持为 null，改用本机日期。
 */
class ServerDateRunnable implements Runnable {
	final FlightPayActivity activity;

	ServerDateRunnable(FlightPayActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			activity.serverDateResponse = WebServiceClient.getServerTime();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
