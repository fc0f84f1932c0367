package cn.net.fennonix.flight.booking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import org.robolectric.shadows.ShadowAlertDialog;

import cn.net.fennonix.flight.Screens;
import cn.net.fennonix.flight.activity.FlightListActivity;
import cn.net.fennonix.flight.activity.FlightPayActivity;
import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.search.SearchTest;

/** Steps of a booking as a user takes them on FlightPayActivity, opened from a cabin of the flight list. */
public final class Booking {

	/**
	 * the cabin booked: M of CA1501, 北京 to 上海 two days ahead (stubs/data/flights.txt): an adult
	 * pays 700 + 50 + 110, a child half the Y fare 1240, and 55.
	 */
	public static final String FLIGHT = "CA1501";
	private static final int CABIN_M = 1;

	private Booking() {
	}

	/** the booking screen as the cabin M of CA1501 opens it, from the default search's flight list. */
	public static FlightPayActivity open() {
		Screens.prepare();
		FlightListActivity list = SearchTest.search(SearchTest.openSearch());
		ListView rows = (ListView) list.findViewById(R.id.flight_list_view);
		rows.performItemClick(null, 2 + SearchTest.flightNumbers(list).indexOf(FLIGHT), 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Gallery cabins = (Gallery) list.findViewById(R.id.flight_detail_spaces);
		cabins.setSelection(CABIN_M);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		cabins.performItemClick(null, CABIN_M, CABIN_M);
		return Screens.next(list, FlightPayActivity.class);
	}

	/** an 18-digit resident ID number of someone born on that day (yyyyMMdd), with its check digit. */
	public static String idNumber(String birth) {
		String body = "110101" + birth + "123";
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (body.charAt(i) - '0') * weights[i];
		}
		return body + "10X98765432".charAt(sum % 11);
	}

	/** the day (yyyyMMdd) that many years ago. */
	public static String yearsAgo(int years) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.YEAR, -years);
		return new SimpleDateFormat("yyyyMMdd").format(day.getTime());
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertTrue("no view " + activity.getResources().getResourceEntryName(id), view != null);
		view.performClick();
		Screens.waitFor(() -> true, 0);
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** waits until the view with that id is on screen. */
	public static void waitForView(Activity activity, int id) {
		assertTrue("no " + activity.getResources().getResourceEntryName(id),
				Screens.waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown(), 15000));
	}

	/** picks that row of the list in the last dialog (a list the screen puts in an AlertDialog). */
	public static void pickInDialog(int row) {
		ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		list.performItemClick(null, row, row);
		Screens.waitFor(() -> true, 0);
	}

	/**
	 * adds a passenger typed in: the saved-passenger page, "type in", the form, Yes.
	 */
	public static void addPassenger(FlightPayActivity pay, String name, String phone, String id, boolean child) {
		openSavedPassengers(pay);
		click(pay, R.id.cusCommon_edit_Rel);
		waitForView(pay, R.id.cusEdit_name_edit);
		if (child) {
			click(pay, R.id.cusEdit_passengertypeChoose_Rel);
			pickInDialog(1);
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
		type(pay, R.id.cusEdit_name_edit, name);
		type(pay, R.id.cusEdit_telephone_edit, phone);
		type(pay, R.id.cusEdit_id_edit, id);
		click(pay, R.id.cusEdit_fnish_Yes_btn);
	}

	/** from the detail page (its passenger row or the list's add row) to the saved-passenger page. */
	public static void openSavedPassengers(FlightPayActivity pay) {
		ListView passengers = (ListView) pay.findViewById(R.id.ticketInfo_view_pasInfo_ListView);
		if (passengers != null && passengers.isShown()) {
			int last = passengers.getAdapter().getCount() - 1;
			passengers.performItemClick(passengers.getAdapter().getView(last, null, passengers), last, last);
		} else {
			click(pay, R.id.ticketInfo_edit_cusInfo_Rel);
		}
		waitForView(pay, R.id.cusCommon_edit_Rel);
	}

	/** a booking of one adult (and six-year-old children of those names) taken to the pay page, where the order is made once a way to pay is picked. */
	public static FlightPayActivity toPayPage(String name, String phone, String... children) {
		FlightPayActivity pay = open();
		click(pay, R.id.adder_topbar_next_btn);
		waitForView(pay, R.id.ticketInfo_edit_cusInfo_Rel);
		addPassenger(pay, name, phone, idNumber("19850505"), false);
		waitForView(pay, R.id.ticketInfo_slide_btn);
		for (String child : children) {
			addPassenger(pay, child, phone, idNumber(yearsAgo(6)), true);
			waitForView(pay, R.id.ticketInfo_onlyTripInfo_Rel);
		}
		slideToPay(pay);
		waitForView(pay, R.id.payEdit_aliPay_Rel);
		return pay;
	}

	/** drags the slide button of the detail page to the right end and lets go. */
	public static void slideToPay(FlightPayActivity pay) {
		View button = pay.findViewById(R.id.ticketInfo_slide_btn);
		int[] at = new int[2];
		button.getLocationInWindow(at);
		float y = at[1] + button.getHeight() / 2f;
		int width = FlightPayActivity.screenWidth;
		long now = SystemClock.uptimeMillis();
		touch(pay, now, MotionEvent.ACTION_DOWN, at[0] + button.getWidth() / 2f, y);
		touch(pay, now, MotionEvent.ACTION_MOVE, width / 2f, y);
		touch(pay, now, MotionEvent.ACTION_MOVE, width * 0.9f, y);
		touch(pay, now, MotionEvent.ACTION_UP, width * 0.9f, y);
	}

	private static void touch(Activity activity, long downTime, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}
}
