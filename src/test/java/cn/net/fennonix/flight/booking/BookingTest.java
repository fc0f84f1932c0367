package cn.net.fennonix.flight.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.net.fennonix.flight.Screens;
import cn.net.fennonix.flight.activity.FlightPayActivity;
import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.center.Member;
import cn.net.fennonix.flight.method.TravelInfo;
import cn.net.fennonix.flight.utils.AppConfig;
import standin.Orders;
import standin.StandIns;

/** Booking from a chosen cabin: passengers typed in, contact, add-ons, itinerary, order made. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	@Test
	public void adultAndChildWithAddOnsAreOrderedAtTheTotalShown() {
		FlightPayActivity pay = Booking.open();
		Booking.click(pay, R.id.adder_window_cb);
		assertEquals("￥870", Booking.text(pay, R.id.adder_totalPrice_txt));
		Screens.save(pay, "book-1-add-ons");
		Booking.click(pay, R.id.adder_topbar_next_btn);
		Booking.waitForView(pay, R.id.ticketInfo_edit_cusInfo_Rel);
		Booking.addPassenger(pay, "张三", "13800138000", Booking.idNumber("19800101"), false);
		Booking.waitForView(pay, R.id.ticketInfo_slide_btn);
		Booking.addPassenger(pay, "张小明", "13800138001", Booking.idNumber(Booking.yearsAgo(6)), true);
		Booking.waitForView(pay, R.id.ticketInfo_onlyTripInfo_Rel);
		Screens.save(pay, "book-2-passengers");
		Booking.click(pay, R.id.ticketInfo_onlyTripInfo_Rel);
		Booking.waitForView(pay, R.id.conEdit_name_edit);
		Booking.type(pay, R.id.conEdit_name_edit, "李四");
		Booking.type(pay, R.id.conEdit_telephone_edit, "13900139000");
		Booking.click(pay, R.id.conEdit_fnish_Yes_btn);
		Booking.waitForView(pay, R.id.tripEdit_detailAddress_edit);
		Booking.type(pay, R.id.tripEdit_provice_autoText, "北京");
		Booking.type(pay, R.id.tripEdit_city_autoText, "北京");
		Booking.type(pay, R.id.tripEdit_detailAddress_edit, "朝阳区建国路1号");
		Booking.click(pay, R.id.tripEdit_topBarYes_btn);
		Booking.waitForView(pay, R.id.ticketInfo_finalPriceInfo_icon_btn);
		// adult 700 + 50 + 110, child 1240 / 2 + 55, insurance 2 x 20, window seats 2 x 10, post 20
		assertEquals("您将支付2张机票, 共￥1615", Booking.text(pay, R.id.ticketInfo_price_final_txt));
		Booking.click(pay, R.id.ticketInfo_finalPriceInfo_icon_btn);
		Dialog fees = ShadowDialog.getLatestDialog();
		assertEquals("1320", ((TextView) fees.findViewById(R.id.text_fee_detail_ticket)).getText().toString());
		assertEquals("20", ((TextView) fees.findViewById(R.id.text_fee_detail_extra_service)).getText().toString());
		assertEquals("1615", ((TextView) fees.findViewById(R.id.text_fee_detail_all_price)).getText().toString());
		Screens.save(pay, "book-3-fees");
		fees.dismiss();
		Booking.slideToPay(pay);
		Booking.waitForView(pay, R.id.jiejikazhifu);
		Booking.click(pay, R.id.jiejikazhifu);
		Booking.waitForView(pay, R.id.payEdit_bankNum_edit);
		Screens.save(pay, "book-4-debit-card");

		Orders.Order order = StandIns.orders.get(AppConfig.orderNum);
		assertEquals(1615, order.total());
		assertEquals(2, order.passengers.size());
		assertEquals("张三", order.passengers.get(0).name);
		assertFalse(order.passengers.get(0).child);
		assertEquals("张小明", order.passengers.get(1).name);
		assertTrue(order.passengers.get(1).child);
		assertEquals("李四", order.contactName);
		assertEquals("4", order.packageCode);
		assertEquals("北京北京朝阳区建国路1号", order.address);
		assertEquals("0", order.status);
	}

	@Test
	public void savedPassengerIsAddedPickedEditedAndDeletedOnTheServer() {
		String owner = Member.phone(Member.activatedOnMainMenu());
		FlightPayActivity pay = Booking.open();
		Booking.click(pay, R.id.adder_topbar_next_btn);
		Booking.waitForView(pay, R.id.ticketInfo_edit_cusInfo_Rel);
		// typed in by a member: "save to my passengers" is ticked
		Booking.addPassenger(pay, "赵六", "13700137000", Booking.idNumber("19750303"), false);
		assertTrue(Screens.waitFor(() -> StandIns.contacts.of(owner).size() == 1, 15000));
		// taken off this booking, then picked from the saved list
		ListView passengers = (ListView) pay.findViewById(R.id.ticketInfo_view_pasInfo_ListView);
		passengers.performItemClick(passengers.getAdapter().getView(0, null, passengers), 0, 0);
		Booking.waitForView(pay, R.id.cusEdit_deleteCus_Rel);
		deleteOnForm(pay);
		Booking.waitForView(pay, R.id.ticketInfo_edit_cusInfo_Rel);
		Booking.openSavedPassengers(pay);
		ListView saved = savedList(pay, "赵六");
		Screens.save(pay, "book-saved-passengers");
		saved.getAdapter().getView(0, null, saved).findViewById(R.id.contactItem_ck).performClick();
		Booking.click(pay, R.id.cusCommon_topbarDb2Cus_Yes_btn);
		Booking.waitForView(pay, R.id.ticketInfo_slide_btn);
		assertEquals("赵六", ((TravelInfo) pay.passengerList.get(0)).getName());
		// edited, then deleted from the saved list
		Booking.openSavedPassengers(pay);
		saved = savedList(pay, "赵六");
		saved.performItemClick(null, 0, 0);
		Booking.waitForView(pay, R.id.cusEdit_name_edit);
		Booking.type(pay, R.id.cusEdit_telephone_edit, "13700137001");
		Booking.click(pay, R.id.cusEdit_fnish_Yes_btn);
		assertTrue(Screens.waitFor(() -> "13700137001".equals(StandIns.contacts.of(owner).get(0).optString("user_mobile")), 15000));
		savedList(pay, "赵六").performItemClick(null, 0, 0);
		Booking.waitForView(pay, R.id.cusEdit_deleteCus_Rel);
		deleteOnForm(pay);
		assertTrue(Screens.waitFor(() -> StandIns.contacts.of(owner).isEmpty(), 15000));
	}

	/** the saved-passenger page's list once its first row is that name. */
	private static ListView savedList(FlightPayActivity pay, String name) {
		assertTrue(Screens.waitFor(() -> {
			ListView saved = (ListView) pay.findViewById(R.id.cusCommon_DbList_listView);
			return saved != null && saved.isShown() && saved.getAdapter() != null && saved.getAdapter().getCount() > 0
					&& name.equals(((TravelInfo) saved.getAdapter().getItem(0)).getName());
		}, 15000));
		return (ListView) pay.findViewById(R.id.cusCommon_DbList_listView);
	}

	private static void deleteOnForm(FlightPayActivity pay) {
		Booking.click(pay, R.id.cusEdit_deleteCus_Rel);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitFor(() -> true, 0);
	}

	@Test
	public void passengerEntriesTheCodeRefusesMakeNoOrder() {
		FlightPayActivity pay = Booking.open();
		Booking.click(pay, R.id.adder_topbar_next_btn);
		Booking.waitForView(pay, R.id.ticketInfo_edit_cusInfo_Rel);
		Booking.addPassenger(pay, "", "13600136000", Booking.idNumber("19800101"), false);
		assertEquals("姓名过短", ShadowToast.getTextOfLatestToast());
		refuse(pay, "周八", "", Booking.idNumber("19800101"), "手机号码格式输入有误");
		String wrongCheckDigit = Booking.idNumber("19800101").substring(0, 17) + "0";
		refuse(pay, "周八", "13600136000", wrongCheckDigit, "请输入正确身份证号码");
		refuse(pay, "周八", "13600136000", "1101011980A1011234", "请输入正确身份证号码");
		refuse(pay, "周八", "13600136000", Booking.idNumber("19800101"), null);
		assertTrue(Screens.waitFor(() -> pay.findViewById(R.id.ticketInfo_slide_btn) != null, 15000));

		Booking.addPassenger(pay, "周小一", "13600136001", Booking.idNumber(Booking.yearsAgo(15)), true);
		assertTrue(Screens.waitFor(() -> "不符合儿童票标准（2-12岁）".equals(ShadowToast.getTextOfLatestToast()), 15000));
		// two years ago tomorrow: the second birthday is still to come
		Calendar birth = Calendar.getInstance();
		birth.add(Calendar.YEAR, -2);
		birth.add(Calendar.DATE, 1);
		ShadowToast.reset();
		refuse(pay, "周小一", "13600136001", Booking.idNumber(new SimpleDateFormat("yyyyMMdd").format(birth.getTime())), null);
		assertTrue(Screens.waitFor(() -> "不符合儿童票标准（2-12岁）".equals(ShadowToast.getTextOfLatestToast()), 15000));
		Booking.click(pay, R.id.cusEdit_retrun_btn);
		Booking.waitForView(pay, R.id.cusCommon_edit_Rel);
		Booking.click(pay, R.id.cusCommon_topbarReturn_btn);
		for (int i = 1; i <= 3; i++) {
			Booking.waitForView(pay, R.id.ticketInfo_slide_btn);
			Booking.addPassenger(pay, "周小" + "一二三".charAt(i - 1), "1360013600" + i, Booking.idNumber(Booking.yearsAgo(3 + i)), true);
		}
		Booking.waitForView(pay, R.id.ticketInfo_slide_btn);
		Booking.slideToPay(pay);
		assertTrue(Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 15000));
		Screens.save(pay, "book-child-rule");
		assertTrue(pay.findViewById(R.id.jiejikazhifu) == null);
		assertTrue(StandIns.orders.byPhone("13600136000").isEmpty());
	}

	@Test
	public void nameTheServerCannotTicketIsNamedBack() {
		FlightPayActivity pay = Booking.toPayPage("刘昇", "13500135000");
		Booking.click(pay, R.id.jiejikazhifu);
		String message = "支付失败\n您输入的姓名中含生僻字，请用拼音代替“昇”字。";
		assertTrue(Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 15000));
		assertTrue(StandIns.orders.byPhone("13500135000").isEmpty());
	}

	/** fills the passenger form that is open (or opens one) and presses Yes; expects the form to stay with that message. */
	private static void refuse(FlightPayActivity pay, String name, String phone, String id, String message) {
		Booking.type(pay, R.id.cusEdit_name_edit, name);
		Booking.type(pay, R.id.cusEdit_telephone_edit, phone);
		Booking.type(pay, R.id.cusEdit_id_edit, id);
		Booking.click(pay, R.id.cusEdit_fnish_Yes_btn);
		if (message != null) {
			assertEquals(message, ShadowToast.getTextOfLatestToast());
			assertTrue(pay.findViewById(R.id.cusEdit_name_edit) != null);
		}
	}

	private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog);
	}
}
