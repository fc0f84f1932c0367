/*
 * Receives the outcomes of a share sign-in started from the flight list: a cancel, a success, and
 * two error kinds, each error shown as a toast. On success it keeps the returned token in
 * AppConfig.imageLoader, saves it, and opens the share screen with the share text and token
 * attached.
 */
package cn.net.fennonix.flight.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.a.a.a.a_2;
import com.a.a.a.d;
import com.a.a.a.h;
import com.a.a.a.i;

import cn.net.fennonix.flight.method.WeiboTokenSaver;
import cn.net.fennonix.flight.utils.AppConfig;

class WeiboAuthListener4 implements d {
	final FlightListActivity activity;

	WeiboAuthListener4(FlightListActivity flightListActivity) {
		this.activity = flightListActivity;
	}

	@Override
	public void a() {

		Toast.makeText(activity.getApplicationContext(), "Auth cancel",
				Toast.LENGTH_LONG).show();

	}

	@Override
	public void a(Bundle values) {

		// The Bundle must carry access_token and expires_in. They build the a_2 kept in
		// AppConfig.imageLoader, and nothing further happens unless its a() returns true.
		String token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		AppConfig.imageLoader = new a_2(token, expires_in);
		if (AppConfig.imageLoader.a()) {
			try {
				// A failed class lookup is only printed and does not stop the share flow.
				Class.forName("com.a.a.a.a.b");

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				
			}
			WeiboTokenSaver.saveToken(activity, AppConfig.imageLoader);
			
			// The activity's shared launchIntent is reused, so extras set on it earlier remain
			// unless overwritten here. The screen is captured before the share screen starts.
			activity.launchIntent.setClass(activity,ShareFlightMassageActivity.class);
			activity.launchIntent.putExtra("strShareFlightMessage", activity.weiboShareText);
			activity.launchIntent.putExtra("com.weibo.android.accesstoken", AppConfig.imageLoader.b());
			activity.launchIntent.putExtra("com.weibo.android.token.expires", AppConfig.imageLoader.d());
			activity.shareHelper.captureScreen(activity); // 截屏，分享时上传
			activity.startActivity(activity.launchIntent);
			 
		}

	}

	@Override
	public void a(h e) {
		Toast.makeText(activity.getApplicationContext(), "没有可用网络，请检查网络链接！",
				Toast.LENGTH_LONG).show();

	}

	@Override
	public void a(i e) {
		Toast.makeText(activity.getApplicationContext(), "服务器异常，分享失败",
				Toast.LENGTH_LONG).show();
	}

}
