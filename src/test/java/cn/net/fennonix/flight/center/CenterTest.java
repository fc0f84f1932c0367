package cn.net.fennonix.flight.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.net.fennonix.flight.Screens;
import cn.net.fennonix.flight.activity.*;
import standin.Members;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class CenterTest {

	/** job 1: an activated user opens 我的中心, which shows the profile the member service holds; each control opens its screen. */
	@Test
	public void centreShowsTheHeldProfileAndOpensEachScreen() {
		MainMenuActivity menu = Member.activatedOnMainMenu();
		String phone = Member.phone(menu);
		Members.Profile held = StandIns.members.profile(phone);
		held.anotherName = "老李";
		held.sex = "男";
		held.age = "40";
		held.city = "北京";
		held.identifyNumber = "11010519491231002X";
		menu.findViewById(R.id.mainmenu_activation_button).performClick();
		MyCenterActivity centre = Screens.next(menu, MyCenterActivity.class);
		assertTrue(Screens.waitFor(() -> Member.text(centre, R.id.mycenter_nickname).equals("老李"), 10000));
		assertEquals("男 40 北京 " + phone + " 11010519491231002X",
				String.join(" ", Member.text(centre, R.id.mycenter_sex), Member.text(centre, R.id.mycenter_age),
						Member.text(centre, R.id.mycenter_city), Member.text(centre, R.id.mycenter_mobile),
						Member.text(centre, R.id.mycenter_idcard)));
		Screens.save(centre, "center-1-profile");

		Object[][] controls = { { R.id.mycenter_edit, MyCenterEditActivity.class }, { R.id.mycenter_trips, MyTripActivity.class },
				{ R.id.mycenter_friends, MyFriendsActivity.class }, { R.id.mycenter_points, PointManageActivity.class },
				{ R.id.mycenter_recommend, RecommendFriendsActivity.class }, { R.id.mycenter_back, MainMenuActivity.class },
				{ R.id.mycenter_sms, SmsSendMessageActivity.class }, { R.id.mycenter_weibo, ShareMassageActivity.class } };
		for (Object[] control : controls) {
			centre.findViewById((Integer) control[0]).performClick();
			assertTrue(Screens.waitFor(() -> shadowOf(centre).peekNextStartedActivity() != null, 5000));
			Intent sent = shadowOf(centre).getNextStartedActivity();
			assertEquals(((Class<?>) control[1]).getName(), sent.getComponent().getClassName());
			if (control[1] == SmsSendMessageActivity.class) {
				assertEquals(2, sent.getIntExtra("key", 0));
				assertEquals(phone, sent.getStringExtra("phoneNumber"));
				assertNotNull(MyCenterActivity.phoneContacts);
			} else if (control[1] == ShareMassageActivity.class) {
				assertNotNull(sent.getStringExtra("com.weibo.android.accesstoken"));
			} else if (control[1] == PointManageActivity.class) {
				assertTrue(sent.hasExtra("flag") && sent.hasExtra("amount"));
			}
		}

		// 我的订单: confirm the phone, the order query starts (the list is the orders screen's)
		int queries = Collections.frequency(StandIns.start().log(), "SOAP getOrder");
		centre.findViewById(R.id.mycenter_orders).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.waitFor(() -> Collections.frequency(StandIns.start().log(), "SOAP getOrder") > queries, 10000));
	}

	/** the switch 对同机人可见: dragged on and off, the member service stores it. */
	@Test
	public void visibilitySwitchIsStored() {
		MyCenterActivity centre = Member.openCentre();
		Members.Profile held = StandIns.members.profile(Member.phone(centre));
		assertTrue(Screens.waitFor(() -> centre.getSharedPreferences("my_center_info", 0).contains("open"), 10000));
		View slip = centre.findViewById(R.id.mycenter_open_switch);

		drag(slip, 5, 75);
		assertTrue(Screens.waitFor(() -> "对同机人可见".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals("1", held.open);
		Screens.save(centre, "center-2-visible");

		drag(slip, 75, 5);
		assertTrue(Screens.waitFor(() -> "对同机人不可见".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals("0", held.open);
	}

	private static void drag(View view, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 5, 0));
	}
}
