package cn.net.fennonix.flight.utils;

import android.content.Context;
import android.widget.Toast;

import cn.net.fennonix.flight.activity.R;

/** 提示消息工具类 */
public class ToastUtil {

	/** 提示服务器连接超时*/
	public static void showConnectTimeout(Context context) {
		// Toast.makeText needs a thread with a Looper, so these helpers are meant for the UI
		// thread.
		Toast.makeText(context, R.string.server_connect_timeout,
				Toast.LENGTH_SHORT).show();
	}
	
	/** 提示服务器返回超时*/
	public static void showReturnTimeout(Context context) {
		Toast.makeText(context,
				R.string.server_return_timeout, Toast.LENGTH_SHORT).show();	
	}
	
	/** 提示服务器IO异常 */
	public static void showIoError(Context context) {
		Toast.makeText(context, R.string.server_occur_io_exception,
				Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 提示短message
	 * @param context 上下文
	 * @param message 消息内容
	 */
	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT)
		.show();
	}
	
	/**
	 * 提示长message
	 * @param context 上下文
	 * @param message 消息内容
	 */
	public static void showLongMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG)
		.show();
	}
	
	/**
	 * 提示未知异常
	 * @param context
	 */
	public static void showUnknownError(Context context) {
		Toast.makeText(context, R.string.server_unknown_exception,
				Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 提示短message
	 * @param context 上下文
	 * @param id 消息id
	 */
	public static void showToast(Context context, int id) {
		// id must be a string resource; any other int throws Resources.NotFoundException.
		Toast.makeText(context, id, Toast.LENGTH_SHORT)
		.show();
	}
	
}
