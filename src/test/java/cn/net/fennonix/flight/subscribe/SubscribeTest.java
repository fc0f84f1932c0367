package cn.net.fennonix.flight.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.GregorianCalendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.net.fennonix.flight.Screens;
import cn.net.fennonix.flight.activity.FlightSubscribeActivity;
import cn.net.fennonix.flight.activity.MainMenuActivity;
import cn.net.fennonix.flight.activity.MainMenuGroupActivity;
import cn.net.fennonix.flight.activity.R;
import standin.StandIns;
import standin.Subscriptions.Subscription;
import standin.Users;

/**
 * 低价票预约 from the main menu, as a VIP user: subscribe, see it again, cancel it, and the form's
 * refusals. (Default graphics, like the start's tests: a class in another sandbox would load a
 * second copy of the stand-ins, whose ports are taken.)
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

	/** the server's date: Saturday 28 December 2030; its month page starts on a Sunday. */
	@Before
	public void serverDate() {
		StandIns.clock.today = new GregorianCalendar(2030, 11, 28).getTime();
	}

	@After
	public void serverDateBack() {
		StandIns.clock.today = null;
	}

	@Test
	public void subscribeThenSeeItAgain() {
		String userId = vipUser();
		FlightSubscribeActivity form = openSubscribe(mainMenu());
		fill(form, "北京", "上海", 29, 31);
		submit(form);
		List<Subscription> held = StandIns.subscriptions.of(userId);
		assertEquals(1, held.size());
		Subscription subscription = held.get(0);
		assertEquals("PEK SHA 2030-12-29 2030-12-31 800.0 1",
				String.join(" ", subscription.orgCity, subscription.dstCity, subscription.startDate, subscription.endDate,
						String.valueOf(subscription.maxPrice), subscription.status));

		FlightSubscribeActivity again = reopen(form);
		assertEquals(View.VISIBLE, again.findViewById(R.id.relative_subscribe_success).getVisibility());
		assertTrue(text(again, R.id.tv_reservation_massge).contains("12月29日至12月31日北京飞往上海100-800元"));
		assertEquals("北京", text(again, R.id.txt_orgcity));
	}

	@Test
	public void cancelSubscription() {
		String userId = vipUser();
		FlightSubscribeActivity form = openSubscribe(mainMenu());
		fill(form, "广州", "成都", 28, 30);
		submit(form);
		FlightSubscribeActivity shown = reopen(form);
		confirmCancel(shown);
		Subscription subscription = StandIns.subscriptions.of(userId).get(0);
		assertTrue(Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
		assertEquals("订阅已取消", ShadowToast.getTextOfLatestToast());
		assertEquals("0", subscription.status);
		assertEquals(View.GONE, shown.findViewById(R.id.relative_subscribe_success).getVisibility());
		assertTrue(shown.findViewById(R.id.txt_orgcity).isEnabled());
		// the screen turned off and on again keeps the form open, with its cities
		Instrumentation screen = new Instrumentation();
		screen.callActivityOnPause(shown);
		screen.callActivityOnStop(shown);
		screen.callActivityOnRestart(shown);
		screen.callActivityOnStart(shown);
		screen.callActivityOnResume(shown);
		assertEquals(View.GONE, shown.findViewById(R.id.relative_subscribe_success).getVisibility());
		assertTrue(shown.findViewById(R.id.txt_orgcity).isEnabled());
		assertEquals("广州", text(shown, R.id.txt_orgcity));

		FlightSubscribeActivity afterwards = reopen(shown);
		assertEquals(View.GONE, afterwards.findViewById(R.id.relative_subscribe_success).getVisibility());
	}

	/** a subscription the server no longer holds as active can't be cancelled: the screen says so and stays. */
	@Test
	public void cancelRefusedByTheServer() {
		String userId = vipUser();
		FlightSubscribeActivity form = openSubscribe(mainMenu());
		fill(form, "广州", "成都", 28, 30);
		submit(form);
		FlightSubscribeActivity shown = reopen(form);
		StandIns.subscriptions.of(userId).get(0).status = "0";
		confirmCancel(shown);
		assertTrue(Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
		assertEquals("取消订阅失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, shown.findViewById(R.id.relative_subscribe_success).getVisibility());
	}

	@Test
	public void formRefusesWhatTheCodeForbids() {
		String userId = vipUser();
		FlightSubscribeActivity form = openSubscribe(mainMenu());
		assertRefused(form, "", "上海", "请输入出发城市");
		assertRefused(form, "北京", "", "请输入到达城市");
		assertRefused(form, "北京", "火星", "没有这个城市，请从列表中选择");
		assertRefused(form, "北京", "北京", "出发城市和到达城市不能相同");
		assertRefused(form, "北京", "上海", "请选择出发日期");
		tap(form, 29);
		assertRefused(form, "北京", "上海", "请选择结束日期");
		// eight days, tapped in order and the other way round
		tap(form, 37);
		assertRefused(form, "北京", "上海", "日期范围不能超过7天");
		ShadowToast.reset();
		tap(form, 37, 29);
		assertRefused(form, "北京", "上海", "日期范围不能超过7天");
		assertEquals(0, StandIns.subscriptions.of(userId).size());
	}

	/** a past day is refused; a next-month cell on the December page is January of the next year. */
	@Test
	public void calendarRefusesPastDaysAndCrossesTheYear() {
		String userId = vipUser();
		FlightSubscribeActivity form = openSubscribe(mainMenu());
		form.findViewById(R.id.ed_date).performClick();
		tap(form, 27);
		assertEquals("", text(form, R.id.ed_date));
		fill(form, "北京", "上海", 30, 33);
		assertEquals("12月30日至01月02日", text(form, R.id.ed_date));
		submit(form);
		Subscription subscription = StandIns.subscriptions.of(userId).get(0);
		assertEquals("2030-12-30 2031-01-02", subscription.startDate + " " + subscription.endDate);
	}

	/** a temporary user made by the app's start, then made VIP as activation leaves it. */
	private static String vipUser() {
		Screens.prepare();
		MainMenuGroupActivity splash = Robolectric.buildActivity(MainMenuGroupActivity.class).setup().get();
		assertTrue(Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 30000));
		Screens.next(splash, MainMenuActivity.class);
		SharedPreferences prefs = splash.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// the menu's key check has refused the temporary user (it writes desKey "none")
		assertTrue(Screens.waitFor(() -> prefs.getString("desKey", null) != null, 15000));
		String userId = prefs.getString("userId", "none");
		Users.User user = StandIns.users.get(userId);
		user.desKey = "key" + userId;
		user.phone = "139" + userId;
		TelephonyManager phone = (TelephonyManager) splash.getSystemService(Context.TELEPHONY_SERVICE);
		prefs.edit().putString("ROM_IMSI", phone.getSubscriberId()).putString("phoneNum", user.phone)
				.putString("userId", userId).putString("desKey", user.desKey).putBoolean("VIP_customer", true)
				.putString("accordInfoState", "yes").commit();
		return userId;
	}

	/** the main menu as activation opens it. */
	private static MainMenuActivity mainMenu() {
		return Robolectric.buildActivity(MainMenuActivity.class, new Intent()).setup().get();
	}

	/** the main menu's 低价票预约, and the screen it opens. */
	private static FlightSubscribeActivity openSubscribe(MainMenuActivity menu) {
		menu.findViewById(R.id.mainmenu_subscribe).performClick();
		assertTrue(Screens.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null, 15000));
		return Screens.next(menu, FlightSubscribeActivity.class);
	}

	/** back to the main menu, and 低价票预约 again. */
	private static FlightSubscribeActivity reopen(FlightSubscribeActivity form) {
		form.findViewById(R.id.first).performClick();
		return openSubscribe(Screens.next(form, MainMenuActivity.class));
	}

	private static void fill(FlightSubscribeActivity form, String from, String to, int firstDay, int lastDay) {
		((TextView) form.findViewById(R.id.txt_orgcity)).setText(from);
		((TextView) form.findViewById(R.id.txt_dstcity)).setText(to);
		form.findViewById(R.id.ed_date).performClick();
		tap(form, firstDay, lastDay);
		((SeekBar) form.findViewById(R.id.seekbar)).setProgress(850);
	}

	private static void submit(FlightSubscribeActivity form) {
		form.findViewById(R.id.imgbtn_book_cheapticket).performClick();
		assertTrue(Screens.waitFor(
				() -> form.findViewById(R.id.relative_subscribe_success).getVisibility() == View.VISIBLE, 10000));
	}

	private static void confirmCancel(FlightSubscribeActivity shown) {
		shown.findViewById(R.id.cancel_reservation).performClick();
		ShadowToast.reset();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
	}

	private static void assertRefused(FlightSubscribeActivity form, String from, String to, String message) {
		((TextView) form.findViewById(R.id.txt_orgcity)).setText(from);
		((TextView) form.findViewById(R.id.txt_dstcity)).setText(to);
		form.findViewById(R.id.imgbtn_book_cheapticket).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	/** taps the December 2030 page's cells of those days (32 and on: January's first days). */
	private static void tap(FlightSubscribeActivity form, int... days) {
		GridView grid = form.findViewById(R.id.sub_gridview);
		for (int day : days) {
			grid.performItemClick(null, day - 1, day - 1);
		}
	}

	private static String text(FlightSubscribeActivity form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}
}
