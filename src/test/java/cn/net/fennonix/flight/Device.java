package cn.net.fennonix.flight;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The phone's own side for tests: its SMS and contacts stores, as the system providers hold them
 * (content://sms/..., the contacts' phone numbers), and its radio, which records each SMS sent.
 */
public final class Device {

	private Device() {
	}

	/** a system store: rows as inserted, read newest first; an insert tells the observers. */
	public static class Store extends ContentProvider {
		private final List<ContentValues> rows = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = rows.size() - 1; i >= 0; i--) {
				Object[] row = new Object[projection.length];
				for (int j = 0; j < projection.length; j++) {
					row[j] = rows.get(i).get(projection[j]);
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			synchronized (this) {
				rows.add(new ContentValues(values));
			}
			getContext().getContentResolver().notifyChange(uri, null);
			return ContentUris.withAppendedId(uri, rows.size());
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	/** the radio: records every text the app sends, {number, text}, oldest first. */
	@Implements(SmsManager.class)
	public static class Radio extends ShadowSmsManager {
		public static final List<String[]> sent = Collections.synchronizedList(new ArrayList<String[]>());

		@Override
		@Implementation
		protected void sendTextMessage(String to, String center, String text, android.app.PendingIntent sentIntent,
				android.app.PendingIntent deliveryIntent) {
			super.sendTextMessage(to, center, text, sentIntent, deliveryIntent);
			sent.add(new String[] { to, text });
		}
	}

	/** puts the SMS and contacts stores on this test's device. */
	public static void install() {
		Robolectric.setupContentProvider(Store.class, "sms");
		Robolectric.setupContentProvider(Store.class, "com.android.contacts");
	}

	/** an SMS arrives in the inbox. */
	public static void receiveSms(String from, String body) {
		ContentValues values = new ContentValues();
		values.put("address", from);
		values.put("body", body);
		values.put("date", System.currentTimeMillis());
		RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
	}

	/** a contact with a phone number. */
	public static void addContact(String name, String number) {
		ContentValues values = new ContentValues();
		values.put(Phone.DISPLAY_NAME, name);
		values.put(Phone.NUMBER, number);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, values);
	}

	/** the texts sent to that number, oldest first. */
	public static List<String> smsTo(String number) {
		List<String> texts = new ArrayList<String>();
		synchronized (Radio.sent) {
			for (String[] sms : Radio.sent) {
				if (sms[0].equals(number)) {
					texts.add(sms[1]);
				}
			}
		}
		return texts;
	}
}
