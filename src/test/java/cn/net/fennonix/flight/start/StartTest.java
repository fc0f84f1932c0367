package cn.net.fennonix.flight.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.net.fennonix.flight.Screens;
import cn.net.fennonix.flight.activity.FlightSearchActivity;
import cn.net.fennonix.flight.activity.MainMenuActivity;
import cn.net.fennonix.flight.activity.MainMenuGroupActivity;
import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.activity.UsersActivationActivity;
import standin.StandIns;

/** The start: splash, temporary user, main menu with its city tiles, and the main menu's controls. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Application app;

	@Before
	public void setUp() {
		app = Screens.prepare();
		// the SIM of this device
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
	}

	private MainMenuActivity start() {
		MainMenuGroupActivity splash = Robolectric.buildActivity(MainMenuGroupActivity.class).setup().get();
		assertTrue(Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 30000));
		assertTrue(splash.isFinishing());
		return Screens.next(splash, MainMenuActivity.class);
	}

	private static List<TextView> tiles(View root) {
		List<TextView> found = new ArrayList<TextView>();
		if (root.getId() == R.id.news_title) {
			found.add((TextView) root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(tiles(((ViewGroup) root).getChildAt(i)));
			}
		}
		return found;
	}

	@Test
	public void startShowsTheCityTilesOfTheHourAndASecondStartKeepsTheUser() throws Exception {
		MainMenuActivity menu = start();
		assertTrue(Screens.waitFor(() -> tiles(menu.newsList).size() == 6, 15000));
		SharedPreferences prefs = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String feed = prefs.getBoolean("bln_isNight", false) ? "cities_n" : "cities_d";
		String firstCity = Files.readAllLines(new File("stubs/data/" + feed + ".txt").toPath()).get(0).split(",")[0];
		assertEquals(firstCity, tiles(menu.newsList).get(0).getText().toString());
		String userId = prefs.getString("userId", "none");
		assertNotNull(StandIns.users.get(userId));

		start();
		assertEquals(userId, prefs.getString("userId", "none"));
	}

	@Test
	public void withoutNetworkTheStartAsksAndExitCloses() {
		ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainMenuGroupActivity splash = Robolectric.buildActivity(MainMenuGroupActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("无网络连接,请确保设备网络已打开", shadowOf(dialog).getMessage().toString());
		assertEquals("设置", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aRefusedTemporaryUserShowsTheServersReason() {
		StandIns.users.issuingUsers = false;
		try {
			MainMenuGroupActivity splash = Robolectric.buildActivity(MainMenuGroupActivity.class).setup().get();
			assertTrue(Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("暂停注册新用户\n点击确定退出结伴儿", shadowOf(dialog).getMessage().toString());
			Screens.waitFor(() -> false, 500);
			assertNull("the start must not go on to the main menu", shadowOf(splash).peekNextStartedActivity());
			// 确定, on the thread that shows the dialog, closes it and the app
			Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			Screens.onViewThread(ok, ok::performClick);
			assertTrue(Screens.waitFor(() -> !dialog.isShowing() && splash.isFinishing(), 5000));

			// 取消 closes the dialog and the start goes on to the main menu
			MainMenuGroupActivity again = Robolectric.buildActivity(MainMenuGroupActivity.class).setup().get();
			assertTrue(Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog, 15000));
			Button cancel = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE);
			Screens.onViewThread(cancel, cancel::performClick);
			assertTrue(Screens.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null, 15000));
			assertEquals(MainMenuActivity.class.getName(), shadowOf(again).peekNextStartedActivity().getComponent().getClassName());
		} finally {
			StandIns.users.issuingUsers = true;
		}
	}

	@Test
	public void mainMenuControlsLeadToSearchActivationAndExit() {
		MainMenuActivity menu = start();
		assertTrue(Screens.waitFor(() -> tiles(menu.newsList).size() == 6, 15000));
		TextView tile = tiles(menu.newsList).get(1);
		((View) tile.getParent()).performClick();
		Intent search = shadowOf(menu).getNextStartedActivity();
		assertEquals(FlightSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(tile.getText().toString(), search.getStringExtra("cityCode"));

		menu.findViewById(R.id.mainmenu_flight_search).performClick();
		assertEquals(FlightSearchActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		menu.findViewById(R.id.mainmenu_activation_button).performClick();
		assertEquals(UsersActivationActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		MainMenuActivity other = start();
		other.findViewById(R.id.mainmenu_subscribe).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的手机未激活,无法低价票预约,是否立即激活？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(UsersActivationActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());

		MainMenuActivity third = start();
		third.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(third.isFinishing());
		third.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(third.isFinishing());
	}
}
