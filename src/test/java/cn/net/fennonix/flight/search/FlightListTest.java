package cn.net.fennonix.flight.search;

import static cn.net.fennonix.flight.search.SearchTest.day;
import static cn.net.fennonix.flight.search.SearchTest.flightNumbers;
import static cn.net.fennonix.flight.search.SearchTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.net.fennonix.flight.Screens;
import cn.net.fennonix.flight.activity.FlightListActivity;
import cn.net.fennonix.flight.activity.FlightPayActivity;
import cn.net.fennonix.flight.activity.FlightSearchActivity;
import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.method.CalendarUtil;
import cn.net.fennonix.flight.utils.AppConfig;
import standin.Flights;
import standin.StandIns;
import standin.Travellers;

/** The flight list: a flight's cabins, the pay page a cabin opens, the co-travellers, going back. */
@RunWith(RobolectricTestRunner.class)
public class FlightListTest {

	private FlightListActivity list;

	/** the list of the default search: 北京 to 上海, two days ahead. */
	@Before
	public void setUp() {
		Screens.prepare();
		list = SearchTest.search(SearchTest.openSearch());
	}

	private void openFlight(String number) {
		((ListView) list.findViewById(R.id.flight_list_view)).performItemClick(null,
				2 + flightNumbers(list).indexOf(number), 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private Flights.Flight held(String number) {
		for (Flights.Flight flight : StandIns.flights.find(day(2, "yyyy-MM-dd"), "PEK", "SHA")) {
			if (flight.fields.get("airline").equals(number)) {
				return flight;
			}
		}
		throw new AssertionError(number);
	}

	@Test
	public void aCabinOfTheChosenFlightOpensThePayPageWithItsValues() {
		openFlight("HU7605");
		Flights.Flight flight = held("HU7605");
		Gallery cabins = list.findViewById(R.id.flight_detail_spaces);
		assertEquals(flight.cabins.size(), cabins.getAdapter().getCount());
		cabins.setSelection(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Screens.save(list, "search-3-cabins");
		Map<String, String> cabin = flight.cabins.get(1);
		assertEquals("￥" + cabin.get("finalPrice") + "（" + cabin.get("discountRate") + "）", text(list, R.id.flight_detail_price));

		cabins.performItemClick(null, 1, 1);
		Intent pay = shadowOf(list).getNextStartedActivity();
		assertEquals(FlightPayActivity.class.getName(), pay.getComponent().getClassName());
		String[][] expected = { { "oAirlineNumber", "HU7605" }, { "R_AIRfltClass", cabin.get("fareCabin") },
				{ "R_POFinalPrice", cabin.get("finalPrice") }, { "R_POLibePrice", cabin.get("onewayPrice") },
				{ "R_POLRemain", cabin.get("remain") }, { "R_POLplcId", cabin.get("plcId") },
				{ "R_POLdisc", cabin.get("disc") }, { "R_disCode", cabin.get("disCode") },
				{ "R_fareBasis", cabin.get("ChildCode") }, { "R_discountRate", cabin.get("discountRate") },
				{ "profits", cabin.get("profits") }, { "ticketPlatformType", cabin.get("resourceCode") },
				{ "R_AIRorgCity", flight.fields.get("orgAirport") }, { "R_AIRdstCity", flight.fields.get("dstAirport") },
				{ "R_AIRorg_Term", flight.fields.get("orgTerm") }, { "R_AIRdst_Term", flight.fields.get("dstTerm") },
				{ "R_org_time", flight.fields.get("depTime") }, { "R_dst_time", flight.fields.get("arriTime") },
				{ "R_airportTax", flight.fields.get("airportTax") }, { "R_fuelTax", flight.fields.get("fuelTax") },
				{ "planeType", flight.fields.get("plainStyle") }, { "R_AirCo", "海南航空" },
				{ "R_AIRdepartureTime", day(2, "yyyy-MM-dd") + " " + flight.fields.get("depTime") },
				{ "R_date", day(2, "yyyy-MM-dd") + " " + new CalendarUtil().getWeekName(
						Integer.parseInt(day(2, "yyyy")), Integer.parseInt(day(2, "M")), Integer.parseInt(day(2, "d"))) },
				{ "R_City", "北京" }, { "R_arrive", "上海" } };
		for (String[] extra : expected) {
			assertEquals(extra[0], extra[1], pay.getStringExtra(extra[0]));
		}
		assertEquals(StandIns.weather.on("上海", day(2, "yyyy-MM-dd"))[1], AppConfig.temperatureText);
	}

	@Test
	public void theCoTravellersOfAFlightShowInTheirDialog() {
		ListView rows = list.findViewById(R.id.flight_list_view);
		Screens.save(list, "search-4-list");
		int mu = 2 + flightNumbers(list).indexOf("MU5102");
		assertTrue(Screens.waitFor(() -> ((TextView) rows.getChildAt(mu).findViewById(R.id.peopleCount)).getText()
				.toString().equals("X7"), 10000));

		openFlight("CA1501");
		GridView people = list.findViewById(R.id.flight_detail_samepeople);
		Travellers.Traveller second = StandIns.travellers.on(day(2, "yyyyMMdd"), "CA1501").get(1);
		assertEquals(3, people.getAdapter().getCount());
		people.performItemClick(null, 1, 1);
		SearchTest.waitForTasks();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(second.name, ((TextView) dialog.findViewById(R.id.txt_samepeople_dialog_name)).getText().toString());
		assertEquals(second.age, ((TextView) dialog.findViewById(R.id.txt_samepeople_dialog_age)).getText().toString());
		assertEquals(second.city, ((TextView) dialog.findViewById(R.id.txt_samepeople_dialog_city)).getText().toString());
		assertTrue(StandIns.start().log().contains("GET /" + second.userId + "_B.JPG"));
		Screens.save(list, "search-5-cotraveller");
	}

	@Test
	public void backLeavesTheCabinsAndModifyReturnsToTheSearchWhoseCancelComesBack() {
		openFlight("CA1501");
		list.findViewById(R.id.flight_detail_back).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SearchTest.held(day(2, "yyyy-MM-dd"), "PEK", "SHA"), flightNumbers(list));

		list.findViewById(R.id.flight_list_modify).performClick();
		FlightSearchActivity modify = Screens.next(list, FlightSearchActivity.class);
		SearchTest.waitForTasks();
		assertEquals("取消", text(modify, R.id.return_mainmenu));
		assertEquals("上海", text(modify, R.id.txt_dstcitys));
		assertTrue(text(modify, R.id.startdate).startsWith(day(2, "yyyy年MM月dd日")));
		modify.findViewById(R.id.return_mainmenu).performClick();
		FlightListActivity again = Screens.next(modify, FlightListActivity.class);
		assertEquals(flightNumbers(list), flightNumbers(again));
	}
}
