package cn.net.fennonix.flight.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.net.fennonix.flight.Device;
import cn.net.fennonix.flight.Screens;
import cn.net.fennonix.flight.activity.MainMenuActivity;
import cn.net.fennonix.flight.activity.MyCenterActivity;
import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.activity.UsersActivationActivity;
import standin.StandIns;
import standin.Users;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

	@Test
	public void theCodeFromTheSmsActivatesAndOpensTheCentre() {
		Screens.prepare();
		Device.install();
		String phone = "13810000001";
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		menu.findViewById(R.id.mainmenu_activation_button).performClick();
		UsersActivationActivity activation = Screens.next(menu, UsersActivationActivity.class);
		((EditText) activation.findViewById(R.id.edt_PhoneNum)).setText(phone);
		Screens.save(activation, "activation-1-phone");
		activation.findViewById(R.id.re_getCheckNum).performClick();

		assertTrue(Screens.waitFor(() -> StandIns.users.sms.containsKey(phone), 10000));
		Device.receiveSms("10690000", StandIns.users.sms.get(phone));
		assertTrue(Screens.waitFor(() -> shadowOf(activation).peekNextStartedActivity() != null, 20000));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		Users.User user = StandIns.users.byPhone(phone);
		SharedPreferences prefs = activation.getSharedPreferences("user_info", 0);
		assertEquals(user.userId, prefs.getString("userId", null));
		assertEquals(user.desKey, prefs.getString("desKey", null));
		assertTrue(prefs.getBoolean("VIP_customer", false));

		MainMenuActivity back = Screens.next(activation, MainMenuActivity.class);
		assertTrue("the key was not accepted", Screens.waitFor(
				() -> back.findViewById(R.id.mainmenu_redpoind).getVisibility() == View.GONE, 10000));
		Screens.save(back, "activation-2-main-menu");
		back.findViewById(R.id.mainmenu_activation_button).performClick();
		assertEquals(MyCenterActivity.class.getName(),
				shadowOf(back).getNextStartedActivity().getComponent().getClassName());
	}

	/** the activation screen as a caller opens it (1 the main menu, 13 the booking screen), with that phone number typed in. */
	private static UsersActivationActivity openWith(String phone, int caller) {
		Intent intent = new Intent(Screens.prepare(), UsersActivationActivity.class).setFlags(caller);
		UsersActivationActivity activation = Robolectric.buildActivity(UsersActivationActivity.class, intent).setup().get();
		((EditText) activation.findViewById(R.id.edt_PhoneNum)).setText(phone);
		return activation;
	}

	/** asks for a code that does not reach this phone: the code panel opens once the wait ends. */
	private static void askForCode(UsersActivationActivity activation) {
		activation.findViewById(R.id.re_getCheckNum).performClick();
		assertTrue(Screens.waitFor(
				() -> activation.findViewById(R.id.activate_scrollview).getVisibility() == View.VISIBLE, 25000));
	}

	private static void register(UsersActivationActivity activation, String code) {
		((EditText) activation.findViewById(R.id.edt_CheckNum)).setText(code);
		activation.findViewById(R.id.btn_Register).performClick();
	}

	@Test
	public void aWrongCodeOrNumberIsRefused() {
		UsersActivationActivity activation = openWith("1381000", 1);
		activation.findViewById(R.id.re_getCheckNum).performClick();
		assertEquals("手机号码格式输入有误", ShadowToast.getTextOfLatestToast());

		String phone = "13810000002";
		((EditText) activation.findViewById(R.id.edt_PhoneNum)).setText(phone);
		askForCode(activation);
		assertEquals("你的手机号：138100****2",
				((TextView) activation.findViewById(R.id.activate_tv_info_num)).getText().toString());
		register(activation, "12345");
		assertEquals("请输入6位激活码", ShadowToast.getTextOfLatestToast());
		String code = StandIns.users.sms.get(phone).replaceAll("[^0-9]", "");
		register(activation, code.equals("000000") ? "111111" : "000000");
		assertTrue(Screens.waitFor(() -> "激活失败\n激活码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
		Screens.save(activation, "activation-3-wrong-code");
		assertNull(StandIns.users.byPhone(phone));
		assertFalse(activation.getSharedPreferences("user_info", 0).getBoolean("VIP_customer", false));
		assertFalse(activation.isFinishing());
	}

	@Test
	public void aNewCodeComesAgainAfterTheCountdown() {
		String phone = "13810000003";
		UsersActivationActivity activation = openWith(phone, 1);
		askForCode(activation);
		String first = StandIns.users.sms.get(phone);
		TextView again = (TextView) activation.findViewById(R.id.activate_againget_code);
		assertTrue(Screens.waitFor(() -> again.getText().toString().startsWith("(5"), 3000));
		assertFalse(again.isClickable());
		assertTrue(Screens.waitFor(again::isClickable, 65000));
		assertEquals("重新获取激活码", again.getText().toString());
		again.performClick();

		assertTrue(Screens.waitFor(() -> "激活码短信已经发送至您的手机".equals(ShadowToast.getTextOfLatestToast()), 10000));
		String second = StandIns.users.sms.get(phone);
		assertNotEquals(first, second);
		assertFalse("the countdown did not start again", again.isClickable());
		register(activation, second.replaceAll("[^0-9]", ""));
		assertTrue(Screens.waitFor(() -> activation.isFinishing(), 10000));
		assertEquals(StandIns.users.byPhone(phone).desKey,
				activation.getSharedPreferences("user_info", 0).getString("desKey", null));
	}

	@Test
	public void theBookingScreenGetsItsResult() {
		Device.install();
		String phone = "13810000004";
		UsersActivationActivity activation = openWith(phone, 13);
		activation.findViewById(R.id.re_getCheckNum).performClick();
		assertTrue(Screens.waitFor(() -> StandIns.users.sms.containsKey(phone), 10000));
		Device.receiveSms("10690000", StandIns.users.sms.get(phone));
		assertTrue(Screens.waitFor(activation::isFinishing, 20000));
		assertEquals(4444, shadowOf(activation).getResultCode());
		assertNull(shadowOf(activation).getNextStartedActivity());
	}

	@Test
	public void aClosedScreenNoLongerWatchesTheSms() {
		Screens.prepare();
		Uri sms = Uri.parse("content://sms/");
		ActivityController<UsersActivationActivity> screen = Robolectric.buildActivity(UsersActivationActivity.class).setup();
		ContentResolver resolver = screen.get().getContentResolver();
		assertEquals(1, shadowOf(resolver).getContentObservers(sms).size());
		screen.get().findViewById(R.id.tv_back).performClick();
		screen.pause().stop().destroy();
		assertTrue(shadowOf(resolver).getContentObservers(sms).isEmpty());
	}
}
