package cn.net.fennonix.flight.method;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存新浪微博授权得到的令牌及其到期时间
 */
public class WeiboTokenSaver {

	public static void saveToken(Context context, com.a.a.a.a_2 token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"weibo_token", Context.MODE_PRIVATE).edit();
		editor.putString("token", token.b());
		editor.putLong("expires_time", token.d());
		editor.commit();
	}
}
