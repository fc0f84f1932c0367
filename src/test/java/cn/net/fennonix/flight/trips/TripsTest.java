package cn.net.fennonix.flight.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.net.fennonix.flight.Screens;
import cn.net.fennonix.flight.activity.MainMenuActivity;
import cn.net.fennonix.flight.activity.MyCenterActivity;
import cn.net.fennonix.flight.activity.MyTripActivity;
import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.center.Member;
import standin.Members;
import standin.StandIns;

/** My trips, from 我的中心: the trips by date, a trip's fellow passengers and others on the flight, the open eye, a message. */
@RunWith(RobolectricTestRunner.class)
public class TripsTest {

	@Test
	public void tripsByDateAndATripsFellowPassengersAndOthersOnTheFlight() throws Exception {
		MainMenuActivity menu = me("周游", "110101198001011234");
		String userId = userId(menu);
		book(userId, 2, "CA1501", "Y", "周游|110101198001011234", "孙丽|110101198502023456", "钱进|110101199003035678");
		book(userId, 3, "CA1519", "Y", "周游|110101198001011234", "孙丽|110101198502023456");
		book(userId, 2, "MU5102", "Y", "周游|110101198001011234");
		MyTripActivity trips = openTrips(menu);
		ListView list = (ListView) trips.findViewById(R.id.list_view_my_trip);
		assertTrue(Screens.waitFor(() -> list.getChildCount() == 3 && text(list.getChildAt(0), R.id.tex_flight_to_city).equals("上海之旅")
				&& text(list.getChildAt(1), R.id.tex_parter_name_2).equals("钱进")
				&& ((GridView) list.getChildAt(1).findViewById(R.id.grid_view_stranger)).getCount() == 3
				&& list.getChildAt(2).findViewById(R.id.img_more_than).isShown(), 15000));
		// newest first: CA1519 in three days, CA1501 at 08:30 and MU5102 at 07:00 in two
		assertEquals(date(3, "yyyy年MM月dd日"), text(list.getChildAt(0), R.id.tex_trip_date));
		assertEquals(date(2, "yyyy年MM月dd日"), text(list.getChildAt(1), R.id.tex_trip_date));
		assertEquals("孙丽", text(list.getChildAt(1), R.id.tex_parter_name_1));
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.linearll_all_friends).getVisibility());
		// seven others on MU5102: five photos and the count
		assertEquals(5, ((GridView) list.getChildAt(2).findViewById(R.id.grid_view_stranger)).getCount());
		assertEquals("×7", text(list.getChildAt(2), R.id.tex_more_people));
		Screens.save(trips, "trips-1-list");

		list.performItemClick(list.getChildAt(1), 1, 1);
		Screens.waitFor(() -> true, 0);
		View detail = trips.getWindow().getDecorView();
		assertEquals("周游", text(detail, R.id.tex_trip_detail_myname));
		assertEquals("孙丽 钱进", text(detail, R.id.tex_parter_name_1) + " " + text(detail, R.id.tex_parter_name_2));
		assertEquals(View.GONE, trips.findViewById(R.id.relativell_friend_3).getVisibility());
		ListView others = (ListView) trips.findViewById(R.id.list_view_all_parter);
		assertTrue(Screens.waitFor(() -> others.getChildCount() == 3, 5000));
		assertEquals("王芳 北京 28岁", text(others.getChildAt(0), R.id.tex_parter_name_item) + " "
				+ text(others.getChildAt(0), R.id.tex_parter_city) + " " + text(others.getChildAt(0), R.id.tex_parter_year));
		Screens.save(trips, "trips-2-detail");

		trips.findViewById(R.id.btn_backto_trip_list).performClick();
		Screens.waitFor(() -> true, 0);
		assertEquals(3, ((ListView) trips.findViewById(R.id.list_view_my_trip)).getAdapter().getCount());
		// nobody else on CA1519 is visible: its detail opens with the order's fellow passenger alone
		ListView back = (ListView) trips.findViewById(R.id.list_view_my_trip);
		assertTrue(Screens.waitFor(() -> back.getChildCount() == 3, 5000));
		back.performItemClick(back.getChildAt(0), 0, 0);
		Screens.waitFor(() -> true, 0);
		assertEquals("周游 孙丽", text(detail, R.id.tex_trip_detail_myname) + " " + text(detail, R.id.tex_parter_name_1));
		assertEquals(0, ((ListView) trips.findViewById(R.id.list_view_all_parter)).getCount());
		trips.findViewById(R.id.btn_backto_trip_list).performClick();
		Screens.waitFor(() -> true, 0);
		trips.findViewById(R.id.btn_backto_personal_center).performClick();
		assertEquals(MyCenterActivity.class.getName(), shadowOf(trips).getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.anim.push_right_out, shadowOf(trips).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void theOpenEyeOpensMyTicketToTheFlight() throws Exception {
		MainMenuActivity menu = me("吴越", "110101197507074321");
		String order = book(userId(menu), 4, "MU5102", "Y", "吴越|110101197507074321");
		MyTripActivity trips = openTrips(menu);
		ListView list = (ListView) trips.findViewById(R.id.list_view_my_trip);
		assertTrue(Screens.waitFor(() -> list.getChildCount() == 1, 15000));
		View eye = list.getChildAt(0).findViewById(R.id.img_eye_open);
		assertEquals(View.VISIBLE, eye.getVisibility());

		eye.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("0", StandIns.trips.open(order));
		eye.performClick();
		Screens.save(trips, "trips-3-open");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.waitFor(() -> "1".equals(StandIns.trips.open(order)), 10000));
		assertEquals(View.INVISIBLE, eye.getVisibility());
		// opened, the user is among the travellers of that flight, and the next visit shows no eye
		assertTrue(StandIns.travellers.on(date(4, "yyyyMMdd"), "MU5102").stream()
				.anyMatch(traveller -> traveller.name.equals("吴越") && traveller.sex.equals("男")));
		MyTripActivity again = Robolectric.buildActivity(MyTripActivity.class).setup().get();
		ListView listAgain = (ListView) again.findViewById(R.id.list_view_my_trip);
		assertTrue(Screens.waitFor(() -> listAgain.getChildCount() == 1, 15000));
		assertEquals(View.GONE, listAgain.getChildAt(0).findViewById(R.id.img_eye_open).getVisibility());
	}

	@Test
	public void aFellowPassengerIsMessagedBySms() throws Exception {
		MainMenuActivity menu = me("郑和", "110101196806061111");
		book(userId(menu), 2, "CA1501", "Y", "郑和|110101196806061111", "冯雪|110101199909092222");
		MyTripActivity trips = openTrips(menu);
		ListView list = (ListView) trips.findViewById(R.id.list_view_my_trip);
		assertTrue(Screens.waitFor(() -> list.getChildCount() == 1
				&& text(list.getChildAt(0), R.id.tex_parter_name_1).equals("冯雪")
				&& ((GridView) list.getChildAt(0).findViewById(R.id.grid_view_stranger)).getCount() == 3, 15000));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Screens.waitFor(() -> true, 0);
		trips.findViewById(R.id.relativell_friend_1).performClick();
		Intent sms = shadowOf(trips).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000001", sms.getDataString());
		assertEquals(trips.getString(R.string.short_message_share), sms.getStringExtra("sms_body"));

		// a trip booked for two others alone: both are fellow passengers
		book(userId(menu), 3, "CA1519", "Y", "冯雪|110101199909092222", "卫青|110101199505053333");
		MyTripActivity again = Robolectric.buildActivity(MyTripActivity.class).setup().get();
		ListView listAgain = (ListView) again.findViewById(R.id.list_view_my_trip);
		assertTrue(Screens.waitFor(() -> listAgain.getChildCount() == 2
				&& text(listAgain.getChildAt(0), R.id.tex_parter_name_2).equals("卫青"), 15000));
		assertEquals("冯雪", text(listAgain.getChildAt(0), R.id.tex_parter_name_1));
		// the detail opens once the row's fellow and other passengers are in
		assertTrue(Screens.waitFor(() -> {
			listAgain.performItemClick(listAgain.getChildAt(0), 0, 0);
			return again.findViewById(R.id.tex_trip_detail_myname) != null;
		}, 15000));
		View detail = again.getWindow().getDecorView();
		assertEquals("冯雪 卫青", text(detail, R.id.tex_parter_name_1) + " " + text(detail, R.id.tex_parter_name_2));
	}

	/** a user with no trips sees the no-trip hint; a user the trip service doesn't know, its failure toast. */
	@Test
	public void noTripsShowTheHintAndAFailedLoadItsToast() {
		MyTripActivity trips = openTrips(me("冯唐", "110101197203030303"));
		assertTrue(Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 15000));
		assertEquals(View.VISIBLE, trips.findViewById(R.id.linearll_no_trip_hint).getVisibility());
		assertEquals(View.GONE, trips.findViewById(R.id.list_view_my_trip).getVisibility());
		assertNull(ShadowToast.getTextOfLatestToast());

		trips.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("userId", "nobody").commit();
		Robolectric.buildActivity(MyTripActivity.class).setup();
		assertTrue(Screens.waitFor(() -> trips.getString(R.string.my_trip_get_fail_retry).equals(ShadowToast.getTextOfLatestToast()), 15000));
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** the day that many days after the server's today, in that format. */
	static String date(int days, String format) {
		Calendar day = Calendar.getInstance();
		day.setTime(StandIns.clock.today());
		day.add(Calendar.DATE, days);
		return new SimpleDateFormat(format).format(day.getTime());
	}

	/** an activated user on the main menu whose member profile has that name and ID number. */
	static MainMenuActivity me(String name, String id) {
		MainMenuActivity menu = Member.activatedOnMainMenu();
		Members.Profile profile = StandIns.members.profile(Member.phone(menu));
		profile.anotherName = name;
		profile.identifyNumber = id;
		profile.sex = "男";
		profile.age = "44";
		profile.city = "北京";
		return menu;
	}

	static String userId(Context context) {
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("userId", "");
	}

	/** 我的中心 -> 我的行程. */
	static MyTripActivity openTrips(MainMenuActivity menu) {
		menu.findViewById(R.id.mainmenu_activation_button).performClick();
		MyCenterActivity centre = Screens.next(menu, MyCenterActivity.class);
		// the centre keeps the profile it loads (name, ID number) for the other screens
		assertTrue(Screens.waitFor(() -> ((TextView) centre.findViewById(R.id.mycenter_idcard)).length() > 0, 10000));
		centre.findViewById(R.id.mycenter_trips).performClick();
		return Screens.next(centre, MyTripActivity.class);
	}

	/**
	 * a paid order of the user for that flight (days after today) and cabin, with passengers
	 * "name|ID number", booked at the order service as the booking screen books (saveOrders); its number.
	 */
	static String book(String userId, int days, String flight, String cabin, String... passengers) throws Exception {
		StringBuilder param = new StringBuilder();
		for (int i = 0; i < passengers.length; i++) {
			String[] passenger = passengers[i].split("\\|");
			param.append("<adultSegments><idType>0</idType><id>").append(passenger[1]).append("</id><name>")
					.append(passenger[0]).append("</name><phone>1380000000").append(i).append("</phone></adultSegments>");
		}
		param.append("<airSegments><airline>").append(flight).append("</airline><depTime>")
				.append(date(days, "yyyy-MM-dd")).append(" 00:00</depTime><fltClass>")
				.append(cabin).append("</fltClass></airSegments><contactName>周游</contactName>");
		String envelope = "<Envelope><Body><saveOrders><arg0>" + userId + "</arg0><arg2>" + param
				+ "</arg2></saveOrders></Body></Envelope>";
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1/flight/WebServices/FlightTicketManagerService")
				.openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("SOAPAction", "saveOrders");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(envelope.getBytes(StandardCharsets.UTF_8));
		}
		String answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		Matcher number = Pattern.compile("<orderNumber>(.*?)</orderNumber>").matcher(answer);
		assertTrue(answer, number.find());
		StandIns.orders.get(number.group(1)).status = "1";
		return number.group(1);
	}
}
