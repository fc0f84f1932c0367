package cn.net.fennonix.flight.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.net.fennonix.flight.Screens;
import cn.net.fennonix.flight.activity.*;
import cn.net.fennonix.flight.booking.Booking;
import cn.net.fennonix.flight.method.TransactionRecord;
import cn.net.fennonix.flight.utils.AppConfig;
import cn.net.fennonix.flight.utils.AppHelper;
import standin.Cards;
import standin.Orders;
import standin.StandIns;
import standin.Users;

/** The points account, its password, transfers, records, paying with points and top-ups. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	private final Application app = Screens.prepare();

	/** a user made by the start (getTempUser), then activated with that phone as activation leaves it. */
	private String member(String phone, int balance) {
		SharedPreferences prefs = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		prefs.edit().clear().commit();
		MainMenuGroupActivity splash = Robolectric.buildActivity(MainMenuGroupActivity.class).setup().get();
		// the start runs to its end, the main menu, so that no later step sees that screen start
		assertTrue(Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 30000));
		shadowOf(splash).getNextStartedActivity();
		String userId = prefs.getString("userId", null);
		Users.User user = StandIns.users.get(userId);
		user.phone = phone;
		user.desKey = "key" + userId;
		prefs.edit().putString("phoneNum", phone).putString("desKey", user.desKey).putBoolean("VIP_customer", true)
				.putString("accordInfoState", "yes").commit();
		StandIns.cards.account(userId).balance = balance;
		return userId;
	}

	/** a member with that balance and payment password, on the points screen as the centre opens it. */
	private PointManageActivity pointsOf(String phone, int balance, String password) {
		StandIns.cards.account(member(phone, balance)).password = password;
		Intent intent = new Intent(app, PointManageActivity.class).putExtra("flag", true)
				.putExtra("amount", String.valueOf(balance)).putExtra("isPasswordStatus", !password.isEmpty());
		return Robolectric.buildActivity(PointManageActivity.class, intent).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static <T extends Activity> T click(Activity activity, int id, Class<T> next) {
		activity.findViewById(id).performClick();
		assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
		return Screens.next(activity, next);
	}

	private static void clickAndToast(Activity activity, int id, String toast) {
		ShadowToast.reset();
		activity.findViewById(id).performClick();
		assertTrue(toast, Screens.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	@Test
	public void balanceThenSetAndChangePassword() {
		PointManageActivity points = pointsOf("13713000001", 5000, "");
		String userId = new AppHelper(points).getUserId();
		PointPassWordActivity set = Screens.next(points, PointPassWordActivity.class);
		assertEquals("设置支付密码", text(set, R.id.card_manage_amount_password_title));
		type(set, R.id.card_manage_amount_password_fnewpassword, "abc12");
		type(set, R.id.card_manage_amount_password_snewpassword, "abc12");
		clickAndToast(set, R.id.card_manage_amount_password_ensure, "密码格式 有误请重试");
		assertEquals("", StandIns.cards.account(userId).password);
		type(set, R.id.card_manage_amount_password_fnewpassword, "abc123");
		type(set, R.id.card_manage_amount_password_snewpassword, "abc123");
		PointManageActivity shown = click(set, R.id.card_manage_amount_password_ensure, PointManageActivity.class);
		assertEquals("abc123", StandIns.cards.account(userId).password);
		assertTrue(Screens.waitFor(() -> "5,000".equals(text(shown, R.id.card_manage_amount_point)), 10000));
		Screens.save(shown, "points-balance");

		PointPassWordActivity change = click(shown, R.id.card_manage_amount_change_password, PointPassWordActivity.class);
		assertEquals("修改支付密码", text(change, R.id.card_manage_amount_password_title));
		type(change, R.id.card_manage_amount_password_oldpassword, "abc123");
		type(change, R.id.card_manage_amount_password_fnewpassword, "xyz789");
		type(change, R.id.card_manage_amount_password_snewpassword, "xyz789");
		click(change, R.id.card_manage_amount_password_ensure, PointManageActivity.class);
		assertEquals("xyz789", StandIns.cards.account(userId).password);
	}

	@Test
	public void transferToMemberWithCodeAndPassword() {
		String receiverId = member("13713000012", 0);
		PointManageActivity points = pointsOf("13713000011", 5000, "pass1234");
		String senderId = new AppHelper(points).getUserId();
		PointMakeOverActivity makeOver = click(points, R.id.card_manage_amount_make_over, PointMakeOverActivity.class);
		CardPointHelpActivity help = click(makeOver, R.id.card_manage_amount_makeover_help, CardPointHelpActivity.class);
		assertTrue(shadowOf((android.webkit.WebView) help.findViewById(R.id.card_manage_amount_help_webview))
				.getLastLoadedUrl().endsWith("/card/help/cardPointHelp.html"));
		// a number that is no member's: the invite, by SMS
		type(makeOver, R.id.card_manage_amount_makeover_phonenumber, "13713000019");
		makeOver.findViewById(R.id.card_manage_amount_makeover_sendcode).performClick();
		assertTrue(Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing() && "该手机号为非结伴儿用户，提醒对方安装激活？"
						.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 10000));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.waitFor(() -> shadowOf(makeOver).peekNextStartedActivity() != null
				&& Intent.ACTION_SENDTO.equals(shadowOf(makeOver).peekNextStartedActivity().getAction()), 10000));
		Intent invite = shadowOf(makeOver).getNextStartedActivity();
		assertEquals("smsto:13713000019", invite.getDataString());

		type(makeOver, R.id.card_manage_amount_makeover_phonenumber, "13713000012");
		PointMakeOverDetailActivity detail = click(makeOver, R.id.card_manage_amount_makeover_sendcode,
				PointMakeOverDetailActivity.class);
		// a new code replaces the first
		String first = StandIns.cards.sentCodes.get("13713000011");
		detail.findViewById(R.id.card_manage_amount_makeover_detail_send_again).performClick();
		assertTrue(Screens.waitFor(() -> !first.equals(StandIns.cards.sentCodes.get("13713000011")), 10000));
		type(detail, R.id.card_manage_amount_makeover_detail_point_num, "2000");
		type(detail, R.id.card_manage_amount_makeover_detail_inputcode, StandIns.cards.sentCodes.get("13713000011"));
		PointMakeOverEnsureActivity ensure = click(detail, R.id.card_manage_amount_makeover_detail_next,
				PointMakeOverEnsureActivity.class);
		assertTrue(Screens.waitFor(() -> text(ensure, R.id.card_manage_amount_makeover_ensure_opposite_name).equals("13713000012"), 10000));
		Screens.save(ensure, "points-transfer-ensure");
		type(ensure, R.id.card_manage_amount_makeover_ensure_password, "pass1234");
		PointMakeOverSucceedActivity done = click(ensure, R.id.card_manage_amount_makeover_manoeuvre_ensure,
				PointMakeOverSucceedActivity.class);
		assertEquals("2,000", text(done, R.id.card_manage_amount_makeover_succeed_massage_makeover_point));
		assertEquals("3,000", text(done, R.id.card_manage_amount_makeover_succeed_point));
		Screens.save(done, "points-transfer-done");
		assertEquals(3000, StandIns.cards.account(senderId).balance);
		assertEquals(2000, StandIns.cards.account(receiverId).balance);
		Cards.Trade trade = StandIns.cards.trades.get(StandIns.cards.trades.size() - 1);
		assertEquals(senderId + ">" + receiverId + " 2000", trade.sourceId + ">" + trade.destinationId + " " + trade.amount);

		// back on the account: the new balance, and the transfer listed as done
		PointManageActivity back = click(done, R.id.card_manage_amount_makeover_succeed_return_point,
				PointManageActivity.class);
		assertTrue(Screens.waitFor(() -> "3,000".equals(text(back, R.id.card_manage_amount_point)), 10000));
		PointMakeOverActivity list = click(back, R.id.card_manage_amount_make_over, PointMakeOverActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.card_manage_amount_makeover_record);
		assertTrue(Screens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1, 10000));
		Screens.save(list, "points-transfer-list");
	}

	@Test
	public void recordsAllIncomeExpenseAndDetail() {
		String other = member("13713000032", 4000);
		PointManageActivity points = pointsOf("13713000031", 3000, "pass1234");
		String me = new AppHelper(points).getUserId();
		StandIns.cards.trades.add(new Cards.Trade("3", 4000, "", 0, me, 5000));
		StandIns.cards.trades.add(new Cards.Trade("2", 2000, me, 3000, other, 4000));
		TransactionRecordActivity records = click(points, R.id.card_manage_amount_transaction_details,
				TransactionRecordActivity.class);
		ListView list = (ListView) records.findViewById(R.id.card_manage_amount_transaction_record);
		assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
		Screens.save(records, "points-records");
		String[] amounts = { "-2000", "+4000" };
		int[] tabs = { R.id.card_manage_amount_transaction_record_pop_expend,
				R.id.card_manage_amount_transaction_record_pop_income };
		for (int i = 0; i < tabs.length; i++) {
			records.findViewById(R.id.card_manage_amount_transaction_record_title).performClick();
			shadowOf(app).getLatestPopupWindow().getContentView().findViewById(tabs[i]).performClick();
			assertEquals(1, list.getAdapter().getCount());
			assertEquals(amounts[i], ((TransactionRecord) list.getAdapter().getItem(0)).getAmount());
		}
		// the top-up's detail
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		TransactionRecordDetailActivity detail = Screens.next(records, TransactionRecordDetailActivity.class);
		assertEquals("充值", text(detail, R.id.card_manage_amount_transaction_record_detail_source));
		assertEquals("4,000", text(detail, R.id.card_manage_amount_transaction_record_detail_txt_transaction_amount));
		assertEquals("5,000", text(detail, R.id.card_manage_amount_transaction_record_detail_txt_surplus_amount));
		Screens.save(detail, "points-record-detail");
	}

	@Test
	public void payOrderWithPointsSettingThePasswordFirst() {
		String userId = member("13713000041", 5000);
		FlightPayActivity booking = Booking.toPayPage("张三", "13713000041");
		// PointPasswordCheckTask opens the password screen, in mode 22 while no password is set
		PointPassWordActivity pay = click(booking, R.id.pointchange_ticket, PointPassWordActivity.class);
		Orders.Order order = StandIns.orders.get(AppConfig.orderNum);
		assertEquals("0", order.status);
		type(pay, R.id.card_manage_amount_password_fnewpassword, "pass1234");
		type(pay, R.id.card_manage_amount_password_snewpassword, "pass1234");
		pay.findViewById(R.id.card_manage_amount_password_ensure).performClick();
		assertTrue(Screens.waitFor(() -> "输入支付密码".equals(text(pay, R.id.card_manage_amount_password_title)), 10000));
		assertEquals("北京飞往上海", text(pay, R.id.card_manage_amount_password_flight_massage_city));
		Screens.save(pay, "points-pay");
		type(pay, R.id.card_manage_amount_password_oldpassword, "pass1234");
		Intent success = click(pay, R.id.card_manage_amount_password_ensure, PaySuccessActivity.class).getIntent();
		assertEquals(order.amount, success.getStringExtra("pointPrice"));
		assertEquals("1", order.status);
		assertEquals(5000 - Integer.parseInt(order.amount), StandIns.cards.account(userId).balance);
	}

	@Test
	public void refusedWrongPasswordAmountsAndOwnNumber() {
		String receiverId = member("13713000052", 0);
		PointManageActivity points = pointsOf("13713000051", 5000, "pass1234");
		String senderId = new AppHelper(points).getUserId();
		PointMakeOverActivity makeOver = click(points, R.id.card_manage_amount_make_over, PointMakeOverActivity.class);
		type(makeOver, R.id.card_manage_amount_makeover_phonenumber, "13713000051");
		clickAndToast(makeOver, R.id.card_manage_amount_makeover_sendcode, "不允许给自己转让积分");
		type(makeOver, R.id.card_manage_amount_makeover_phonenumber, "13713000052");
		PointMakeOverDetailActivity detail = click(makeOver, R.id.card_manage_amount_makeover_sendcode,
				PointMakeOverDetailActivity.class);
		type(detail, R.id.card_manage_amount_makeover_detail_inputcode, StandIns.cards.sentCodes.get("13713000051"));
		type(detail, R.id.card_manage_amount_makeover_detail_point_num, "2500");
		clickAndToast(detail, R.id.card_manage_amount_makeover_detail_next, "请输入正确的积分转让格式");
		type(detail, R.id.card_manage_amount_makeover_detail_point_num, "6000");
		clickAndToast(detail, R.id.card_manage_amount_makeover_detail_next, "积分不足,输入积分不能大于当前积分");
		type(detail, R.id.card_manage_amount_makeover_detail_point_num, "2000");
		PointMakeOverEnsureActivity ensure = click(detail, R.id.card_manage_amount_makeover_detail_next,
				PointMakeOverEnsureActivity.class);
		type(ensure, R.id.card_manage_amount_makeover_ensure_password, "wrong123");
		clickAndToast(ensure, R.id.card_manage_amount_makeover_manoeuvre_ensure, "支付密码错误");
		StandIns.cards.down = true;
		try {
			clickAndToast(ensure, R.id.card_manage_amount_makeover_manoeuvre_ensure, "网络连接错误，请检查网络连接。。。。。。");
		} finally {
			StandIns.cards.down = false;
		}
		assertEquals(5000, StandIns.cards.account(senderId).balance);
		assertEquals(0, StandIns.cards.account(receiverId).balance);
		assertNull(shadowOf(ensure).getNextStartedActivity());

		// the transfer waits in the sender's list; a tap takes it up again at the code step
		PointMakeOverActivity list = Robolectric.buildActivity(PointMakeOverActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.card_manage_amount_makeover_record);
		assertTrue(Screens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1, 10000));
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		assertEquals("您将转让积分到手机号为13713000052的用户",
				text(Screens.next(list, PointMakeOverDetailActivity.class), R.id.card_manage_amount_makeover_detail_usernum));
	}

	@Test
	public void topUpWithPhysicalCard() {
		StandIns.cards.physicalCards.put("8800000000000061", new Cards.Card("654321", 3000));
		PointManageActivity points = pointsOf("13713000061", 1000, "pass1234");
		String userId = new AppHelper(points).getUserId();
		EntityCardActivity card = click(points, R.id.card_manage_amount_entity_topup, EntityCardActivity.class);
		type(card, R.id.card_manage_amount_entity_cardnumber, "8800000000000061");
		type(card, R.id.card_manage_amount_entity_password, "000000");
		clickAndToast(card, R.id.card_manage_amount_entity_ensure, "卡号或密码错误");
		assertEquals(1000, StandIns.cards.account(userId).balance);
		type(card, R.id.card_manage_amount_entity_password, "654321");
		VirtualCardSucceedActivity done = click(card, R.id.card_manage_amount_entity_ensure, VirtualCardSucceedActivity.class);
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		assertEquals("4,000", text(done, R.id.card_manage_amount_topup_succeed_point));
		assertEquals(4000, StandIns.cards.account(userId).balance);
		Screens.save(done, "points-card-topup");
	}

	@Test
	public void onlineTopUpCreditedOnlyWhenPaid() {
		PointManageActivity points = pointsOf("13713000071", 1000, "pass1234");
		String userId = new AppHelper(points).getUserId();
		VirtualCardActivity online = click(points, R.id.card_manage_amount_virtual_topup, VirtualCardActivity.class);
		type(online, R.id.card_manage_amount_virtual_amount, "500");
		clickAndToast(online, R.id.card_manage_amount_virtual_alipay, "支付失败");
		assertEquals(1000, StandIns.cards.account(userId).balance);
		com.umpay.creditcard.android.UmpayActivity umpay = click(online, R.id.card_manage_amount_virtual_umpay,
				com.umpay.creditcard.android.UmpayActivity.class);
		com.umpay.creditcard.android.UmpayActivity.markPaid(umpay.getIntent().getStringExtra("tradNo"));
		umpay = Robolectric.buildActivity(com.umpay.creditcard.android.UmpayActivity.class, umpay.getIntent()).setup().get();
		shadowOf(online).receiveResult(umpay.getIntent(), shadowOf(umpay).getResultCode(), shadowOf(umpay).getResultIntent());
		assertTrue(Screens.waitFor(() -> shadowOf(online).peekNextStartedActivity() != null, 10000));
		VirtualCardSucceedActivity done = Screens.next(online, VirtualCardSucceedActivity.class);
		assertEquals("1,500", text(done, R.id.card_manage_amount_topup_succeed_point));
		assertEquals(1500, StandIns.cards.account(userId).balance);
	}
}
