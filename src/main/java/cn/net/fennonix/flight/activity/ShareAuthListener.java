/*
 * Callbacks for a share authorization step. The cancel callback and the two error callbacks each
 * show a toast. a(Bundle) stores the returned token in AppConfig.imageLoader and, when that
 * object's a() returns true, saves it, captures the screen and opens ShareMassageActivity.
 */
package cn.net.fennonix.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.net.fennonix.flight.method.WeiboTokenSaver;
import cn.net.fennonix.flight.utils.AppConfig;

// 分享微博监听器
class ShareAuthListener implements com.a.a.a.d {
	final MyCenterActivity activity;

	ShareAuthListener(MyCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		Toast.makeText(activity.getApplicationContext(), "Auth cancel",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void a(Bundle values) {
		// The token and its expiry are read from the "access_token" and "expires_in" bundle keys.
		String token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		AppConfig.imageLoader = new com.a.a.a.a_2(token,
				expires_in);
		// If this returns false, nothing more happens: no toast, no save and no navigation.
		if (AppConfig.imageLoader.a()) {

			try {
				// Loads the class by name only; a ClassNotFoundException is printed and the flow
				// goes on.
				Class.forName("com.a.a.a.a.b");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			WeiboTokenSaver.saveToken(activity,  AppConfig.imageLoader);

			Intent it = new Intent();
			it.putExtra("strContent", activity.shareContent);
			it.putExtra("longURL", activity.shareUrl);
			it.setClass(activity, ShareMassageActivity.class);
			// The extras carry shareContent, shareUrl and the values read back through b() and d()
			// of the stored object.
			it.putExtra("com.weibo.android.accesstoken",  AppConfig.imageLoader.b());
			it.putExtra("com.weibo.android.token.expires",  AppConfig.imageLoader.d());
			activity.appHelper.captureScreen(activity); // 截屏，分享时上传
			activity.startActivity(it);

		}
	}

	@Override
	public void a(com.a.a.a.h e) {
		Toast.makeText(activity.getApplicationContext(), "没有可用网络，请检查网络链接！",
				Toast.LENGTH_LONG).show();

	}

	@Override
	public void a(com.a.a.a.i e) {
		Toast.makeText(activity.getApplicationContext(), "服务器异常，分享失败",
				Toast.LENGTH_LONG).show();

	}

}
