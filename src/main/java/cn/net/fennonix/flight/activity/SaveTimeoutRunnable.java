/*
 * Calls activity.uploadInfo. Only on ConnectTimeoutException does it send code 7 to
 * activity.handler, which EditSaveHandler handles.
 */
package cn.net.fennonix.flight.activity;

import org.apache.http.conn.ConnectTimeoutException;

// 后台上传个人资料，连接超时则通知Handler
class SaveTimeoutRunnable implements Runnable {
	final MyCenterEditActivity activity;

	SaveTimeoutRunnable(MyCenterEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.uploadInfo();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(7);
		}
	}
}
