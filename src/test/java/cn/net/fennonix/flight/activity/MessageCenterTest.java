package cn.net.fennonix.flight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.net.fennonix.flight.Screens;
import standin.Push;
import standin.StandIns;

/** Push messages: from the push server over the app's own push connection to the message centre. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

	private Application app;
	private MainMenuGroupActivity splash;

	/**
	 * starts the app as a user would, waits for the main menu and for the push server to hold the
	 * app's key for the device token it gave; returns that token.
	 */
	private String start() {
		app = Screens.prepare();
		splash = Robolectric.buildActivity(MainMenuGroupActivity.class).setup().get();
		assertTrue("the start did not open the main menu",
				Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 30000));
		shadowOf(splash).getNextStartedActivity();
		String[] token = new String[1];
		assertTrue("the app did not register with the push server", Screens.waitFor(() -> {
			token[0] = app.getSharedPreferences("ptoken", 0).getString("token", "NULL");
			Set<String> keys = StandIns.push.appKeys(token[0]);
			return keys != null && keys.contains(splash.pushAppKey);
		}, 45000));
		return token[0];
	}

	private long rows() {
		try (SQLiteDatabase db = app.openOrCreateDatabase("pushmessage.db", 0, null)) {
			return DatabaseUtils.queryNumEntries(db, "pushmessage");
		}
	}

	private static TextView row(ListView list, int position, int id) {
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
	}

	@Test
	public void firstStartRegistersAndAPushedMessageIsNotifiedAndListed() throws Exception {
		String token = start();
		Push.Message message = StandIns.push.queue(splash.pushAppKey, "您关注的航线有特价 http://m.example/sale/1");
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue("no notification", Screens.waitFor(() -> shadowOf(manager).size() == 1, 45000));
		assertTrue("no ack", Screens.waitFor(() -> message.acked.contains(token), 5000));
		assertEquals(1, rows());
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
		assertEquals(message.text, shadowOf(notification).getContentText());

		notification.contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MessageCenterActivity.class.getName(), opened.getComponent().getClassName());
		MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, opened).setup().get();
		ListView list = (ListView) centre.findViewById(R.id.message_center_listview_message);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("您关注的航线有特价 ", row(list, 0, R.id.message_center_content).getText().toString());

		shadowOf(list).performItemClick(0);
		Intent browser = shadowOf(centre).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://m.example/sale/1", browser.getDataString());
	}

	@Test
	public void messagesAreListedNewestFirstAndNoneShowsTheEmptyBackground() throws Exception {
		start();
		MessageCenterActivity empty = Robolectric.buildActivity(MessageCenterActivity.class,
				new Intent(app, MessageCenterActivity.class)).setup().get();
		assertEquals(R.drawable.cus_db_bak,
				shadowOf(empty.findViewById(R.id.message_center).getBackground()).getCreatedFromResId());
		assertNull(((ListView) empty.findViewById(R.id.message_center_listview_message)).getAdapter());

		StandIns.push.queue(splash.pushAppKey, "退票已受理");
		assertTrue(Screens.waitFor(() -> rows() == 1, 45000));
		// a text that is only its link still opens it
		StandIns.push.queue(splash.pushAppKey, "http://m.example/trip/2");
		assertTrue(Screens.waitFor(() -> rows() == 2, 45000));

		MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class,
				new Intent(app, MessageCenterActivity.class)).setup().get();
		ListView list = (ListView) centre.findViewById(R.id.message_center_listview_message);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("", row(list, 0, R.id.message_center_content).getText().toString());
		assertEquals("退票已受理", row(list, 1, R.id.message_center_content).getText().toString());
		shadowOf(list).performItemClick(1);
		assertNull("a message without a link opened something", shadowOf(centre).getNextStartedActivity());
		shadowOf(list).performItemClick(0);
		assertEquals("http://m.example/trip/2", shadowOf(centre).getNextStartedActivity().getDataString());
	}
}
