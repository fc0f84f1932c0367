package cn.net.fennonix.flight.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.umpay.creditcard.android.UmpayActivity;

import cn.net.fennonix.flight.Screens;
import cn.net.fennonix.flight.activity.FlightPayActivity;
import cn.net.fennonix.flight.activity.OrderDetailActivity;
import cn.net.fennonix.flight.activity.OrderListActivity;
import cn.net.fennonix.flight.activity.PayActivity;
import cn.net.fennonix.flight.activity.PaySuccessActivity;
import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.booking.Booking;
import cn.net.fennonix.flight.net.WebServiceClient;
import cn.net.fennonix.flight.utils.AppConfig;
import standin.Orders;
import standin.StandIns;

/** Paying a booked order: by debit card, credit card (UMPay) or Alipay, from the booking screen or the order detail. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	private static final String CARD = "6222021234567890128";

	@Test
	public void debitCardPaysTheBookedOrder() {
		FlightPayActivity pay = Booking.toPayPage("王五", "13700137001");
		Booking.click(pay, R.id.jiejikazhifu);
		Booking.waitForView(pay, R.id.payEdit_bankNum_edit);
		Orders.Order order = StandIns.orders.get(AppConfig.orderNum);
		fillDebitCard(pay);
		Booking.click(pay, R.id.payEdit_topBarYes_btn);
		PaySuccessActivity done = started(pay, PaySuccessActivity.class);
		assertTrue(Screens.waitFor(() -> "￥880.00".equals(Booking.text(done, R.id.tx_pay_success_paid_price)), 15000));
		Screens.save(done, "pay-success");
		assertEquals("1", order.status);
		assertEquals("debit " + CARD, order.paidBy);
		assertEquals(order.number, Booking.text(done, R.id.tx_pay_success_order_number));
		// the passengers booked, with the ID number and ticket type the booking handed on
		assertEquals(List.of(order.passengers.get(0).name + " 身份证：" + order.passengers.get(0).id + " 成人票"), passengers(done));
		assertEquals("联系人：" + order.contactName + " " + order.contactPhone, Booking.text(done, R.id.tx_pay_success_contact));
	}

	@Test
	public void cardOrAlipayUnpaidThenPaidFromTheOrderDetail() {
		FlightPayActivity pay = Booking.toPayPage("赵六", "13700137002", "赵小六");
		Booking.click(pay, R.id.payEdit_creditPay_Rel);
		UmpayActivity umpay = started(pay, UmpayActivity.class);
		Orders.Order order = StandIns.orders.get(AppConfig.orderNum);
		assertEquals(order.tradeNo, umpay.getIntent().getStringExtra("tradNo"));
		shadowOf(pay).receiveResult(umpay.getIntent(), shadowOf(umpay).getResultCode(), shadowOf(umpay).getResultIntent());
		assertEquals("支付未完成(1001)", ShadowToast.getTextOfLatestToast());
		Booking.click(pay, R.id.payEdit_aliPay_Rel);
		assertTrue(Screens.waitFor(() -> "支付失败(6001)".equals(ShadowToast.getTextOfLatestToast()), 15000));
		assertEquals("0", order.status);

		// later, from "my orders" (as MyCenterOrderQueryRunnable opens it), the order's detail
		OrderListActivity.orderListResult = getOrder("13700137002");
		OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		((ListView) list.findViewById(R.id.list_view_order2)).performItemClick(null, 2, 2);
		OrderDetailActivity detail = started(list, OrderDetailActivity.class);
		Screens.save(detail, "pay-order-detail");
		Booking.click(detail, R.id.btn_order_pay_refund);
		PayActivity payment = Screens.next(detail, PayActivity.class);
		assertEquals("￥" + order.total(), Booking.text(payment, R.id.tx_pay_amount));
		// the destination's weather, icon and temperature
		assertTrue(Screens.waitFor(() -> payment.findViewById(R.id.tx_pay_temperature).isShown(), 10000));
		assertTrue(Booking.text(payment, R.id.tx_pay_temperature).endsWith("℃"));
		Booking.click(payment, R.id.btn_pay_credit);
		UmpayActivity umpayAgain = started(payment, UmpayActivity.class);
		shadowOf(payment).receiveResult(umpayAgain.getIntent(), shadowOf(umpayAgain).getResultCode(),
				shadowOf(umpayAgain).getResultIntent());
		assertEquals("支付未完成(1001)", ShadowToast.getTextOfLatestToast());
		Booking.click(payment, R.id.btn_pay_alipay);
		assertEquals("支付失败(6001)", ShadowToast.getTextOfLatestToast());
		assertEquals("0", order.status);
		Booking.click(payment, R.id.btn_pay_debit);
		Booking.type(payment, R.id.auto_pay_card_province, "北京");
		Booking.type(payment, R.id.auto_pay_card_city, "北京");
		assertFalse(payment.findViewById(R.id.btn_pay_card_submit).isEnabled());
		Booking.type(payment, R.id.edit_pay_card_number, CARD);
		Screens.save(payment, "pay-order-card");
		Booking.click(payment, R.id.btn_pay_card_submit);
		PaySuccessActivity done = started(payment, PaySuccessActivity.class);
		assertEquals("1", order.status);
		// the passengers as the order's detail holds them: ID type and number, adult or child ticket
		assertEquals(List.of("赵六 身份证：" + order.passengers.get(0).id + " 成人票",
				"赵小六 身份证：" + order.passengers.get(1).id + " 儿童票"), passengers(done));
	}

	@Test
	public void cardFormWithAnEmptyOrShortFieldSendsNothing() {
		FlightPayActivity pay = Booking.toPayPage("孙七", "13700137003");
		Booking.click(pay, R.id.jiejikazhifu);
		Booking.waitForView(pay, R.id.payEdit_bankNum_edit);
		int requests = StandIns.start().log().size();
		Booking.click(pay, R.id.payEdit_topBarYes_btn);
		assertEquals("请输入正确支付卡号", ShadowToast.getTextOfLatestToast());
		fillDebitCard(pay);
		Booking.type(pay, R.id.payEdit_identificationId_edit, "11010119850505123");
		Booking.click(pay, R.id.payEdit_topBarYes_btn);
		assertEquals("请输入正确身份证号", ShadowToast.getTextOfLatestToast());
		fillDebitCard(pay);
		Booking.type(pay, R.id.payEdit_ownerPhoneNum_edit, "1370013700");
		Booking.click(pay, R.id.payEdit_topBarYes_btn);
		assertEquals("手机号码格式输入有误", ShadowToast.getTextOfLatestToast());
		Screens.waitFor(() -> false, 300);
		assertEquals(requests, StandIns.start().log().size());
		assertEquals("0", StandIns.orders.get(AppConfig.orderNum).status);
	}

	/** the success page's passenger rows: name, ID type and number, ticket type. */
	private static List<String> passengers(PaySuccessActivity done) {
		ListView list = (ListView) done.findViewById(R.id.list_pay_success_passengers);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.card)).getText()
					+ ((TextView) row.findViewById(R.id.idcard)).getText() + " " + ((TextView) row.findViewById(R.id.passage_type)).getText());
		}
		return rows;
	}

	public static void fillDebitCard(FlightPayActivity pay) {
		Booking.type(pay, R.id.payEdit_bankNum_edit, CARD);
		Booking.type(pay, R.id.payEdit_identificationId_edit, Booking.idNumber("19850505"));
		Booking.type(pay, R.id.payEdit_ownerPhoneNum_edit, "13700137009");
		Booking.type(pay, R.id.payEdit_bank_province_autoText, "北京");
		Booking.type(pay, R.id.payEdit_bank_city_autoText, "北京");
	}

	private static a.b.a.h getOrder(String phone) {
		try {
			return WebServiceClient.getOrder(phone);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** waits for the activity that {@code from} starts, from the main thread or a worker. */
	public static <T extends Activity> T started(Activity from, Class<T> expected) {
		assertTrue("no " + expected.getSimpleName(), Screens.waitFor(() -> {
			Intent next = shadowOf(from).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(expected.getName());
		}, 15000));
		return Screens.next(from, expected);
	}
}
