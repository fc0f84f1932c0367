/*
 * Handles authorization callbacks for RecommendFriendsActivity. a(Bundle) stores a new
 * com.a.a.a.a_2 built from access_token and expires_in in the static AppConfig.imageLoader. Only
 * when that object's a() returns true does it save the token, capture the screen and open
 * ShareMassageActivity with the share text, long URL and token extras. The other a methods only
 * show a toast.
 */
package cn.net.fennonix.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.net.fennonix.flight.method.WeiboTokenSaver;
import cn.net.fennonix.flight.utils.AppConfig;
import cn.net.fennonix.flight.utils.AppHelper;

/**
 * Handles the result of the Weibo authorization.
 */
class WeiboAuthListener3 implements com.a.a.a.d {

    final RecommendFriendsActivity activity;

    WeiboAuthListener3(RecommendFriendsActivity activity) {
        this.activity = activity;
    }

    public void a(Bundle values) {
        String token = values.getString("access_token");
        String expires_in = values.getString("expires_in");
        AppConfig.imageLoader = new com.a.a.a.a_2(token, expires_in);
        // When a() returns false nothing is saved or opened, yet the new object has already
        // replaced the previous static value.
        if (AppConfig.imageLoader.a()) {

            try {
                // Class.forName only forces that class to load; a ClassNotFoundException is logged
                // and the flow continues.
                Class.forName("com.a.a.a.a.b");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            WeiboTokenSaver.saveToken(activity, AppConfig.imageLoader);
            Intent intent = new Intent();
            intent.putExtra("strContent", activity.shareText);
            intent.putExtra("longURL", activity.longUrl);
            intent.setClass(activity, ShareMassageActivity.class);
            intent.putExtra("com.weibo.android.accesstoken",
                    AppConfig.imageLoader.b());
            intent.putExtra("com.weibo.android.token.expires",
                    AppConfig.imageLoader.d());
            new AppHelper(activity).captureScreen(activity); // 截屏，分享时上传
            activity.startActivity(intent);
        }
    }

    public void a() {
        Toast.makeText(activity.getApplicationContext(), "Auth cancel",
                Toast.LENGTH_LONG).show();
    }

    public void a(com.a.a.a.h e) {
        Toast.makeText(activity.getApplicationContext(),
                "没有可用网络，请检查网络链接！", Toast.LENGTH_LONG).show();
    }

    public void a(com.a.a.a.i e) {
        Toast.makeText(activity.getApplicationContext(), "服务器异常，分享失败",
                Toast.LENGTH_LONG).show();
    }
}
