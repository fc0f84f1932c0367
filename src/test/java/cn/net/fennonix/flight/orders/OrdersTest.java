package cn.net.fennonix.flight.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.net.fennonix.flight.Screens;
import cn.net.fennonix.flight.activity.*;
import cn.net.fennonix.flight.booking.Booking;
import cn.net.fennonix.flight.center.Member;
import cn.net.fennonix.flight.payment.PaymentTest;
import cn.net.fennonix.flight.utils.AppConfig;
import standin.Orders;
import standin.StandIns;

/** 我的订单: the user's orders as the order service holds them, an order's detail, refunds of its tickets. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	private static int passengers;

	/** job 1: paid and unpaid orders with status and price; unpaid ones past their half hour or their departure are hidden. */
	@Test
	public void listShowsPaidAndUnpaidOrdersAndHidesExpiredOnes() {
		MyCenterActivity centre = Member.openCentre();
		book(true, "钱一");
		book(false, "钱二");
		Orders.Order old = book(false, "钱三");
		old.created = new Date(System.currentTimeMillis() - 31 * 60 * 1000);
		Orders.Order left = book(false, "钱四");
		left.depDate = left.arrDate = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));

		OrderListActivity list = openOrders(centre);
		Screens.save(list, "orders-1-list");
		assertEquals(List.of("CA1501 ￥880 等待出票", "CA1501 ￥880 未支付"), rows(list));
		Booking.click(list, R.id.btn_dial_service_phone);
		Intent dial = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:02200000000", dial.getAction() + " " + dial.getData());
	}

	/** job 2: a paid order's detail (and its Weibo share); two of its three tickets refunded; the list and the refund screen show it. */
	@Test
	public void paidOrderRefundsTwoTicketsAndTheListShowsIt() {
		MyCenterActivity centre = Member.openCentre();
		Orders.Order order = book(true, "钱五", "钱六", "钱七");
		assertTrue(StandIns.orders.issue(order));
		OrderDetailActivity detail = openDetail(openOrders(centre));
		Screens.save(detail, "orders-2-detail");
		String tickets = Booking.text(detail, R.id.tx_detail_passengers);
		assertEquals("钱五  " + ticket(order, 0) + "\n钱六  " + ticket(order, 1) + "\n钱七  " + ticket(order, 2), tickets);

		Booking.click(detail, R.id.btn_order_detail_share);
		ShareFlightMassageActivity share = Screens.next(detail, ShareFlightMassageActivity.class);
		int posts = com.a.a.a.a.a_2.posted.size();
		Booking.click(share, R.id.sina_share_send_button);
		assertTrue(Screens.waitFor(() -> com.a.a.a.a.a_2.posted.size() > posts, 5000));
		assertEquals(Booking.text(share, R.id.share_sina_flight_message_edit), com.a.a.a.a.a_2.posted.get(posts).text);
		assertTrue(com.a.a.a.a.a_2.posted.get(posts).picPath.endsWith("ScreenImage/Screen_1.png"));

		RefundTicketActivity refund = openRefund(detail);
		Booking.click(refund, R.id.imagebtn_refund_fee_detail);
		Dialog fees = ShadowDialog.getLatestDialog();
		Screens.save(refund, "orders-3-fees");
		// airport and fuel taxes for each of the three passengers
		assertEquals("150 330 2640", fee(fees, R.id.text_fee_detail_build) + " " + fee(fees, R.id.text_fee_detail_fuel)
				+ " " + fee(fees, R.id.text_fee_detail_all_price));
		fees.findViewById(R.id.image_btn_close_fee_detail).performClick();
		assertFalse(fees.isShowing());
		Booking.click(refund, R.id.checkbox_refund_1);
		Booking.click(refund, R.id.checkbox_refund_2);
		assertEquals("您将退2张机票，向右滑动确认", Booking.text(refund, R.id.tx_refund_ticket_num));
		Screens.save(refund, "orders-4-refund");
		slideAndConfirm(refund);
		assertTrue(Screens.waitFor(refund::isFinishing, 15000));
		assertEquals("退票申请已提交", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("8", "8", "3"), statuses(order));
		assertEquals("8", order.status);

		OrderListActivity list = openOrders(centre);
		Screens.save(list, "orders-5-refunded");
		assertEquals(List.of("CA1501 ￥2640 已退票"), rows(list));
		RefundTicketActivity again = openRefund(openDetail(list));
		assertEquals("退票成功 退票成功", Booking.text(again, R.id.text_refund_ticket_status_1) + " "
				+ Booking.text(again, R.id.text_refund_ticket_status_2));
		assertEquals(View.VISIBLE, again.findViewById(R.id.checkbox_refund_3).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.checkbox_refund_1).getVisibility());
		// with its box hidden, the status of a refunded ticket keeps to the row's right, clear of the name
		Screens.save(again, "orders-6-refund-again");
		assertTrue(again.findViewById(R.id.text_refund_ticket_status_1).getLeft()
				> again.findViewById(R.id.text_passager_refund_name_item1).getRight());
	}

	/** job 3: with no ticket ticked there is no slide to refund and nothing is sent; a refusal of the service is shown with its reason. */
	@Test
	public void refundWithNoTicketTickedSendsNothingAndARefusalShowsItsReason() {
		MyCenterActivity centre = Member.openCentre();
		Orders.Order order = book(true, "钱八");
		assertTrue(StandIns.orders.issue(order));
		RefundTicketActivity refund = openRefund(openDetail(openOrders(centre)));
		Booking.click(refund, R.id.checkbox_refund_1);
		Booking.click(refund, R.id.checkbox_refund_1);
		assertEquals(View.INVISIBLE, refund.findViewById(R.id.relative_drag_btn).getVisibility());
		assertEquals("￥880", Booking.text(refund, R.id.tx_order_refund_total_price));
		Dialog before = ShadowDialog.getLatestDialog();
		int refunds = calls("refund4TicketOrder");
		slide(refund);
		assertTrue(before == ShadowDialog.getLatestDialog());
		Screens.waitFor(() -> false, 300);
		assertEquals(refunds, calls("refund4TicketOrder"));

		// the ticket was refunded at the counter meanwhile: the service refuses, the screen says why
		order.passengers.get(0).status = "8";
		Booking.click(refund, R.id.checkbox_refund_1);
		slideAndConfirm(refund);
		String refused = "退票失败-机票" + ticket(order, 0) + "不能退票";
		assertTrue(Screens.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 15000));
		assertFalse(refund.isFinishing());
	}

	/** a merchant's order (booked by business pay, issued once its merchant approves) refunds through updateOrderAndTicket. */
	@Test
	public void merchantOrderRefundsThroughUpdateOrderAndTicket() {
		MyCenterActivity centre = Member.openCentre();
		String userId = centre.getSharedPreferences("user_info", 0).getString("userId", "");
		StandIns.orders.merchants.put(userId, "M" + userId);
		FlightPayActivity pay = toPayPage("钱九", "钱十");
		Booking.click(pay, R.id.business_pay);
		PaymentTest.started(pay, PaySuccessActivity.class);
		Orders.Order order = StandIns.orders.get(AppConfig.orderNum);
		assertEquals("M" + userId, order.merchantId);
		assertTrue(StandIns.orders.issue(order));

		RefundTicketActivity refund = openRefund(openDetail(openOrders(centre)));
		int refunds = calls("refund4TicketOrder");
		Booking.click(refund, R.id.checkbox_refund_2);
		slideAndConfirm(refund);
		assertTrue(Screens.waitFor(refund::isFinishing, 15000));
		assertEquals(List.of("3", "-1"), statuses(order));
		assertEquals("-1", order.status);
		assertEquals(refunds, calls("refund4TicketOrder"));
	}

	/** a booking of one adult a name, taken to the pay page, on the app's current user. */
	private static FlightPayActivity toPayPage(String... names) {
		FlightPayActivity pay = Booking.open();
		Booking.click(pay, R.id.adder_topbar_next_btn);
		Booking.waitForView(pay, R.id.ticketInfo_edit_cusInfo_Rel);
		for (String name : names) {
			passengers++;
			Booking.addPassenger(pay, name, "137001371" + (10 + passengers), Booking.idNumber("198501" + (10 + passengers)), false);
			Booking.waitForView(pay, R.id.ticketInfo_slide_btn);
		}
		Booking.slideToPay(pay);
		Booking.waitForView(pay, R.id.jiejikazhifu);
		return pay;
	}

	/** the order made by picking the debit card, paid by card when asked. */
	private static Orders.Order book(boolean paid, String... names) {
		FlightPayActivity pay = toPayPage(names);
		Booking.click(pay, R.id.jiejikazhifu);
		Booking.waitForView(pay, R.id.payEdit_bankNum_edit);
		if (paid) {
			PaymentTest.fillDebitCard(pay);
			Booking.click(pay, R.id.payEdit_topBarYes_btn);
			PaymentTest.started(pay, PaySuccessActivity.class);
		}
		return StandIns.orders.get(AppConfig.orderNum);
	}

	/** 我的订单 in the centre, confirmed: the order list that the query opens. */
	private static OrderListActivity openOrders(MyCenterActivity centre) {
		centre.findViewById(R.id.mycenter_orders).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return PaymentTest.started(centre, OrderListActivity.class);
	}

	/** each order row: flight, price, status. */
	private static List<String> rows(OrderListActivity list) {
		ListView view = list.findViewById(R.id.list_view_order2);
		List<String> rows = new ArrayList<String>();
		for (int i = 2; i < view.getAdapter().getCount(); i++) {
			View row = view.getAdapter().getView(i, null, view);
			rows.add(((TextView) row.findViewById(R.id.tx_order_airline)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tx_order_real_price)).getText() + " "
					+ ((TextView) row.findViewById(R.id.text_order_status_description)).getText());
		}
		return rows;
	}

	/** taps the first order of the list. */
	private static OrderDetailActivity openDetail(OrderListActivity list) {
		((ListView) list.findViewById(R.id.list_view_order2)).performItemClick(null, 2, 2);
		return PaymentTest.started(list, OrderDetailActivity.class);
	}

	private static RefundTicketActivity openRefund(OrderDetailActivity detail) {
		Booking.click(detail, R.id.btn_order_pay_refund);
		return Screens.next(detail, RefundTicketActivity.class);
	}

	private static String fee(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** how many requests of that SOAP method the stand-in has had. */
	private static int calls(String method) {
		return Collections.frequency(StandIns.start().log(), "SOAP " + method);
	}

	private static String ticket(Orders.Order order, int passenger) {
		return order.passengers.get(passenger).ticketNumber;
	}

	private static List<String> statuses(Orders.Order order) {
		List<String> statuses = new ArrayList<String>();
		for (Orders.Passenger passenger : order.passengers) {
			statuses.add(passenger.status);
		}
		return statuses;
	}

	/** drags the refund screen's slide button to the right end and lets go. */
	private static void slide(Activity refund) {
		View button = refund.findViewById(R.id.btn_drag);
		int[] at = new int[2];
		button.getLocationInWindow(at);
		float y = at[1] + button.getHeight() / 2f;
		int width = refund.getResources().getDisplayMetrics().widthPixels;
		float[] xs = { at[0] + button.getWidth() / 2f, width / 2f, width * 0.9f, width * 0.9f };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < xs.length; i++) {
			MotionEvent event = MotionEvent.obtain(now, SystemClock.uptimeMillis(), actions[i], xs[i], y, 0);
			refund.dispatchTouchEvent(event);
			event.recycle();
		}
		Screens.waitFor(() -> true, 0);
	}

	/** slides to refund and confirms in the dialog that asks. */
	private static void slideAndConfirm(Activity refund) {
		slide(refund);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
