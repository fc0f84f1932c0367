package cn.net.fennonix.flight;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.net.fennonix.flight.activity.MainMenuActivity;
import cn.net.fennonix.flight.activity.MainMenuGroupActivity;

/**
 * The start command (see README): starts the stand-ins, opens the launcher under Robolectric,
 * lets the start run until the main menu shows its city tiles, and saves each screen as a PNG
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		Screens.prepare();
		MainMenuGroupActivity splash = Robolectric.buildActivity(MainMenuGroupActivity.class).setup().get();
		Screens.save(splash, "start-1-splash");
		assertTrue("the start did not open the main menu",
				Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 30000));
		MainMenuActivity menu = Screens.next(splash, MainMenuActivity.class);
		Screens.waitFor(() -> menu.newsList.getChildCount() > 0 && menu.progressBar.getVisibility() != android.view.View.VISIBLE, 15000);
		Screens.save(menu, "start-2-main-menu");
	}
}
