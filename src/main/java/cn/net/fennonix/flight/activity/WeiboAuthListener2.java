package cn.net.fennonix.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.net.fennonix.flight.method.WeiboTokenSaver;
import cn.net.fennonix.flight.utils.AppConfig;

/**
 * Implements com.a.a.a.d for PaySuccessActivity; each callback either stores data and opens the
 * sharing screen or shows a toast.
 */
class WeiboAuthListener2 implements com.a.a.a.d {

	final PaySuccessActivity activity;
	
    WeiboAuthListener2( PaySuccessActivity activity) {
		this.activity = activity;
	}

	@Override
    public void a(Bundle values) {
        String token = values.getString("access_token");
        String expires_in = values.getString("expires_in");
        // The object goes into the static AppConfig.imageLoader field, so any later reader of that
        // field sees the most recent one.
        AppConfig.imageLoader = new com.a.a.a.a_2(token, expires_in);
        if (AppConfig.imageLoader.a()) {
            try {
                // The result of forName is not used. A ClassNotFoundException is only printed, and
                // the token is still saved and the screen still started.
                Class.forName("com.a.a.a.a.b");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            /**
             * 可以通过以下方法存储Token
             */
            WeiboTokenSaver.saveToken(activity, AppConfig.imageLoader);

            Intent intent = new Intent();
            intent.setClass(activity,
                    ShareFlightMassageActivity.class);
            Log.i("strWeiBoContent",
                    activity.sinaShareText);
            intent.putExtra("strShareFlightMessage",
                    activity.sinaShareText);
            intent.putExtra("flag", true);
            intent.putExtra("com.weibo.android.accesstoken", AppConfig.imageLoader.b());
            intent.putExtra("com.weibo.android.token.expires", AppConfig.imageLoader.d());
            activity.startActivity(intent);

        }
    }

    @Override
    public void a() {
        Toast.makeText(activity.getApplicationContext(), "Auth cancel",
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void a(com.a.a.a.i e) {
        Toast.makeText(activity.getApplicationContext(),
                "服务器异常，分享失败", Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public void a(com.a.a.a.h e) {
        Toast.makeText(activity.getApplicationContext(),
                "没有可用网络，请检查网络链接！", Toast.LENGTH_LONG)
                .show();
    }
}
