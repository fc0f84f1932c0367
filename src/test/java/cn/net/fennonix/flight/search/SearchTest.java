package cn.net.fennonix.flight.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

import cn.net.fennonix.flight.Screens;
import cn.net.fennonix.flight.activity.FlightListActivity;
import cn.net.fennonix.flight.activity.FlightSearchActivity;
import cn.net.fennonix.flight.activity.MainMenuActivity;
import cn.net.fennonix.flight.activity.MainMenuGroupActivity;
import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.adapter.CalendarAdapter;
import standin.Flights;
import standin.StandIns;

/** Flight search: the cities, the date on the calendar, the search and the list of the flights held. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() {
		Screens.prepare();
	}

	/** runs the main looper until every AsyncTask (server date, co-travellers) is done. */
	public static void waitForTasks() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		assertTrue(Screens.waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty(), 15000));
	}

	/** the server's today plus some days, in that pattern. */
	static String day(int after, String pattern) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(StandIns.clock.today());
		calendar.add(Calendar.DATE, after);
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}

	static MainMenuActivity mainMenu() {
		MainMenuGroupActivity splash = Robolectric.buildActivity(MainMenuGroupActivity.class).setup().get();
		assertTrue(Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 30000));
		return Screens.next(splash, MainMenuActivity.class);
	}

	/** the search as the main menu opens it, once it has the server's date. */
	public static FlightSearchActivity openSearch() {
		FlightSearchActivity search = Robolectric.buildActivity(FlightSearchActivity.class, new Intent()).setup().get();
		waitForTasks();
		return search;
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** types into a city field and taps the suggestion with that name. */
	static void pickCity(FlightSearchActivity search, int field, String typed, String city) {
		AutoCompleteTextView input = search.findViewById(field);
		((ShadowViewRootImpl) Shadow.extract(input.getRootView().getViewRootImpl())).callWindowFocusChanged(true);
		input.requestFocus();
		input.setText(typed);
		assertTrue(Screens.waitFor(() -> input.isPopupShowing() && indexOf(input.getAdapter(), city) >= 0, 5000));
		ListView suggestions = ((ListPopupWindow) ReflectionHelpers.getField(input, "mPopup")).getListView();
		suggestions.performItemClick(null, indexOf(input.getAdapter(), city), 0);
		assertEquals(city, input.getText().toString());
	}

	static int indexOf(ListAdapter adapter, String item) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (item.equals(adapter.getItem(i))) {
				return i;
			}
		}
		return -1;
	}

	/** taps the calendar cell of that day, in the month shown (or in the next month, when next). */
	static void tapDay(FlightSearchActivity search, int dayOfMonth, boolean next) {
		GridView grid = search.findViewById(R.id.gridview);
		CalendarAdapter calendar = (CalendarAdapter) grid.getAdapter();
		for (int p = 0; p < calendar.getCount(); p++) {
			boolean inNext = p + 7 > calendar.getEndIndex();
			boolean inMonth = calendar.getStartIndex() <= p + 7 && !inNext;
			if ((next ? inNext : inMonth) && calendar.getDayLabel(p).equals(String.valueOf(dayOfMonth))) {
				grid.performItemClick(null, p, p);
				return;
			}
		}
		throw new AssertionError("no cell for day " + dayOfMonth);
	}

	/** searches with what the form holds and opens the list. */
	public static FlightListActivity search(FlightSearchActivity search) {
		search.findViewById(R.id.imgbtn_search_flighthuang).performClick();
		assertTrue(Screens.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null, 20000));
		FlightListActivity list = Screens.next(search, FlightListActivity.class);
		waitForTasks();
		return list;
	}

	/** the flight numbers of the list's rows, top to bottom. */
	public static List<String> flightNumbers(FlightListActivity list) {
		ListView rows = list.findViewById(R.id.flight_list_view);
		List<String> numbers = new ArrayList<String>();
		for (int i = 2; i < rows.getAdapter().getCount(); i++) {
			TextView number = rows.getAdapter().getView(i, null, rows).findViewById(R.id.item_airline_num);
			numbers.add(number.getText().toString().replaceAll("^[^A-Z0-9]+", ""));
		}
		return numbers;
	}

	static List<String> held(String date, String orgCity, String dstCity) {
		List<String> numbers = new ArrayList<String>();
		for (Flights.Flight flight : StandIns.flights.find(date, orgCity, dstCity)) {
			numbers.add(flight.fields.get("airline"));
		}
		return numbers;
	}

	@Test
	public void searchShowsTheFlightsHeldForThePairAndDateSortedByTimeOrPrice() {
		MainMenuActivity menu = mainMenu();
		menu.findViewById(R.id.mainmenu_flight_search).performClick();
		FlightSearchActivity search = Screens.next(menu, FlightSearchActivity.class);
		waitForTasks();

		pickCity(search, R.id.txt_orgcitys, "beij", "北京");
		pickCity(search, R.id.txt_dstcitys, "shangh", "上海");
		search.findViewById(R.id.startdate).performClick();
		search.findViewById(R.id.next_month).performClick();
		search.findViewById(R.id.last_month).performClick();
		if (!day(3, "M").equals(day(0, "M"))) {
			search.findViewById(R.id.next_month).performClick();
		}
		assertEquals(day(3, "yyyy年M月"), text(search, R.id.date_today).trim());
		tapDay(search, Integer.parseInt(day(3, "d")), false);
		assertEquals(day(3, "yyyy年MM月dd日") + " (单程)", text(search, R.id.startdate));
		search.findViewById(R.id.cleardar).clearAnimation();
		Screens.save(search, "search-1-form");

		FlightListActivity list = search(search);
		Screens.save(list, "search-2-list");
		List<String> held = held(day(3, "yyyy-MM-dd"), "PEK", "SHA");
		assertEquals(2, held.size());
		assertEquals(held, flightNumbers(list));
		assertEquals(StandIns.weather.on("上海", day(3, "yyyy-MM-dd"))[1], FlightSearchActivity.extras.get("temp"));

		list.findViewById(R.id.flight_list_sort_price).performClick();
		assertEquals(List.of("CA1519", "CA1501"), flightNumbers(list));
		list.findViewById(R.id.flight_list_sort_time).performClick();
		assertEquals(List.of("CA1501", "CA1519"), flightNumbers(list));
	}

	@Test
	public void aCityTileOpensTheSearchToThatCity() {
		MainMenuActivity menu = mainMenu();
		assertTrue(Screens.waitFor(() -> menu.newsList.getChildCount() > 0, 15000));
		View tile = menu.newsList.findViewById(R.id.news_title);
		((View) tile.getParent()).performClick();
		FlightSearchActivity search = Screens.next(menu, FlightSearchActivity.class);
		assertEquals(((TextView) tile).getText().toString(), text(search, R.id.txt_dstcitys));
		assertEquals("北京", text(search, R.id.txt_orgcitys));
	}

	@Test
	public void wrongCitiesAndNoNetworkShowTheFormsMessagesAndAPairWithoutFlightsTheServersCode() {
		FlightSearchActivity search = openSearch();
		search.findViewById(R.id.delectdstcity).performClick();
		search.findViewById(R.id.imgbtn_search_flighthuang).performClick();
		assertEquals("暂不支持该城市，请从列表中选择", ShadowToast.getTextOfLatestToast());

		pickCity(search, R.id.txt_dstcitys, "beij", "北京");
		search.findViewById(R.id.imgbtn_search_flighthuang).performClick();
		assertEquals("出发城市和到达城市不能相同\n请重新选择", ShadowToast.getTextOfLatestToast());

		pickCity(search, R.id.txt_dstcitys, "sany", "三亚");
		ConnectivityManager connectivity = search.getSystemService(ConnectivityManager.class);
		android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		search.findViewById(R.id.imgbtn_search_flighthuang).performClick();
		assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
		shadowOf(connectivity).setActiveNetworkInfo(network);
		assertTrue(held(day(2, "yyyy-MM-dd"), "PEK", "SYX").isEmpty());
		search.findViewById(R.id.imgbtn_search_flighthuang).performClick();
		assertTrue(Screens.waitFor(() -> "没有查到航班，代码：01011".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertNull(shadowOf(search).peekNextStartedActivity());
	}

	@Test
	public void theCalendarRefusesPastDaysTakesTodayAndStopsAYearAhead() {
		StandIns.clock.today = new GregorianCalendar(2030, Calendar.JANUARY, 15).getTime();
		try {
			FlightSearchActivity search = openSearch();
			assertEquals("2030年01月17日（单程）", text(search, R.id.startdate));
			search.findViewById(R.id.startdate).performClick();
			tapDay(search, 10, false);
			assertEquals("2030年01月17日（单程）", text(search, R.id.startdate));
			tapDay(search, 15, false);
			assertEquals("2030年01月15日 (单程)", text(search, R.id.startdate));
			for (int i = 0; i < 13; i++) {
				search.findViewById(R.id.next_month).performClick();
			}
			assertEquals("2031年1月", text(search, R.id.date_today).trim());
			assertEquals(R.drawable.daterightno, shadowOf(search.findViewById(R.id.next_month_text).getBackground()).getCreatedFromResId());
		} finally {
			StandIns.clock.today = null;
		}
	}

	@Test
	public void atTheYearsEndTheDefaultAndNextMonthDaysFallInTheNewYear() {
		StandIns.clock.today = new GregorianCalendar(2030, Calendar.DECEMBER, 30).getTime();
		try {
			FlightSearchActivity search = openSearch();
			assertEquals("2031年01月01日（单程）", text(search, R.id.startdate));
			search.findViewById(R.id.startdate).performClick();
			tapDay(search, 5, true);
			assertEquals("2031年01月05日 (单程)", text(search, R.id.startdate));
		} finally {
			StandIns.clock.today = null;
		}
	}
}
