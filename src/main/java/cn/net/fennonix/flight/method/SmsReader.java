package cn.net.fennonix.flight.method;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过 ContentResolver 读取短信（如 content://sms/inbox），最新的一条在前
 */
public class SmsReader {
	private Context context;
	private Uri uri;

	public SmsReader(Context context, Uri uri) {
		this.context = context;
		this.uri = uri;
	}

	/**
	 * 读取短信列表，按时间倒序；无法读取时返回空列表
	 */
	public List readMessages() {
		List messages = new ArrayList();
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { "body" }, null, null, "date desc");
		if (cursor == null) {
			return messages;
		}
		try {
			while (cursor.moveToNext()) {
				messages.add(new SmsMessage(cursor.getString(0)));
			}
		} finally {
			cursor.close();
		}
		return messages;
	}
}
