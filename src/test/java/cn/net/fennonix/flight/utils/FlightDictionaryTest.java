package cn.net.fennonix.flight.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.net.fennonix.flight.activity.R;

/** The lookup tables that the flight screens read through FlightDictionary and AppHelper. */
@RunWith(RobolectricTestRunner.class)
public class FlightDictionaryTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void mapsCodesToNamesAndDatesToWeekdays() {
		FlightDictionary dictionary = new FlightDictionary(app);
		assertEquals("首都国际机场", dictionary.getAirportName("PEK"));
		assertEquals("上海", dictionary.getAirportCity("PVG"));
		assertEquals("东方航空", dictionary.getAirlineName("MU5101"));
		assertEquals("", dictionary.getAirlineName("X"));
		// 2013-05-07 was a Tuesday; an unparsable date falls back to Sunday.
		assertEquals("星期二", dictionary.getWeekDay("2013", "05", "07"));
		assertEquals("星期日", dictionary.getWeekDay("2013", "xx", "07"));
	}

	@Test
	public void airlineLogoIsADrawableIdOrZero() {
		AppHelper helper = new AppHelper(app);
		assertEquals(R.drawable.logo_ca, helper.getAirlineLogo("CA"));
		assertNotEquals(0, app.getResources().getDrawable(helper.getAirlineLogo("MU")).getIntrinsicWidth());
		assertEquals(0, helper.getAirlineLogo("ZZ"));
	}
}
