package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Map;

import cn.net.fennonix.flight.method.FlightApplication;

/**
 * 订单详情页面：显示订单列表中选中的订单（OrderListActivity.selectedOrder）及
 * 订单详情接口返回的乘机人和机票（OrderListActivity.orderDetailResult）
 */
public class OrderDetailActivity extends Activity implements View.OnClickListener {

	/** 乘机人姓名数组 */
	public static String[] passengerNames;
	/** 乘机人证件号数组 */
	public static String[] passengerIds;
	/** 乘机人证件类型数组 */
	public static String[] passengerIdTypes;
	/** 乘机人是否儿童票 */
	public static boolean[] passengerChildren;
	/** 乘机人手机号数组 */
	public static String[] passengerMobiles;
	/** 票号数组 */
	public static String[] ticketCodes;
	/** 机票状态数组 */
	public static String[] ticketStatuses;
	/** 支付时带入的第一位乘机人姓名、证件号、手机号 */
	public static String unusedTextJ;
	public static String unusedTextH;
	public static String unusedTextI;

	/** 订单状态 */
	String orderStatus;
	/** 订单总价 */
	String orderPrice;
	/** 订单号 */
	String orderNumber;
	/** 第一位乘机人的证件类型 */
	String firstIdType;
	/** 新浪微博分享内容 */
	String shareTextAt;
	Resources resources;

	/**
	 * 解析订单详情接口返回的乘机人及机票信息
	 */
	private void parseOrderDetail() {
		passengerNames = null;
		passengerIds = null;
		passengerIdTypes = null;
		passengerChildren = null;
		passengerMobiles = null;
		ticketCodes = null;
		ticketStatuses = null;
		try {
			a.b.a.h orderdetail = (a.b.a.h) OrderListActivity.orderDetailResult
					.d("orderdetail");// 订单信息
			a.b.a.h allReceiptTicketVo = (a.b.a.h) orderdetail
					.d("allReceiptTicketVo");// 乘机人信息
			int count = allReceiptTicketVo.a_();// 乘机人数
			String[] names = new String[count];
			String[] ids = new String[count];
			String[] idTypes = new String[count];
			boolean[] children = new boolean[count];
			String[] mobiles = new String[count];
			String[] codes = new String[count];
			String[] statuses = new String[count];
			for (int i = 0; i < count; i++) {
				a.b.a.h ticket = (a.b.a.h) ((a.b.a.h) allReceiptTicketVo.a_(i))
						.d("flightTicketVo");
				names[i] = ticket.d("passenger_name").toString();
				ids[i] = ticket.d("passenger_identification").toString();
				idTypes[i] = ticket.d("id_type").toString();
				children[i] = "2".equals(ticket.d("passenger_type").toString());// "2" 儿童
				mobiles[i] = ticket.d("passenger_mobile").toString();
				codes[i] = ticket.d("ticket_number").toString();
				statuses[i] = ticket.d("status").toString();
				if (i == 0) {
					firstIdType = ticket.d("id_type").toString();
				}
			}
			passengerNames = names;
			passengerIds = ids;
			passengerIdTypes = idTypes;
			passengerChildren = children;
			passengerMobiles = mobiles;
			ticketCodes = codes;
			ticketStatuses = statuses;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示订单信息，并按订单状态设置支付/退票按钮
	 */
	private void initViews() {
		Map order = OrderListActivity.selectedOrder;
		orderStatus = order.get("orderStatus").toString();
		orderPrice = order.get("orderPrice").toString();
		orderNumber = order.get("order_number").toString();

		Button backButton = (Button) findViewById(R.id.btn_back_order_list);
		Button shareButton = (Button) findViewById(R.id.btn_order_detail_share);
		Button payButton = (Button) findViewById(R.id.btn_order_pay_refund);
		TextView numberText = (TextView) findViewById(R.id.tx_detail_order_number);
		TextView dateText = (TextView) findViewById(R.id.tx_detail_date);
		TextView airlineText = (TextView) findViewById(R.id.tx_detail_airline);
		TextView departText = (TextView) findViewById(R.id.tx_detail_depart);
		TextView arriveText = (TextView) findViewById(R.id.tx_detail_arrive);
		TextView passengerText = (TextView) findViewById(R.id.tx_detail_passengers);
		TextView priceText = (TextView) findViewById(R.id.tx_detail_price);

		String date = order.get("year") + resources.getString(R.string.year)
				+ order.get("month") + resources.getString(R.string.month)
				+ order.get("day") + resources.getString(R.string.day);
		numberText.setText(orderNumber);
		dateText.setText(date + " " + order.get("weekday"));
		airlineText.setText(order.get("airlineCo") + " " + order.get("airline"));
		departText.setText(order.get("startTime") + " " + order.get("orgAirport")
				+ " " + order.get("orgTerm"));
		arriveText.setText(order.get("arriveTime") + " " + order.get("dstAirport")
				+ " " + order.get("dstTerm"));
		// consumeType "1" 为积分支付，显示积分数
		if ("1".equals(order.get("consumeType"))) {
			priceText.setText(order.get("amount")
					+ resources.getString(R.string.points));
		} else {
			priceText.setText("￥" + orderPrice);
		}

		// 每位乘机人一行：姓名 票号
		StringBuilder passengers = new StringBuilder();
		if (passengerNames != null) {
			for (int i = 0; i < passengerNames.length; i++) {
				if (i > 0) {
					passengers.append('\n');
				}
				passengers.append(passengerNames[i]).append("  ")
						.append(ticketCodes[i]);
			}
		}
		passengerText.setText(passengers.toString());

		shareTextAt = resources.getString(R.string.order_detail_share_text,
				date, order.get("airline"), order.get("orgCity"),
				order.get("dstCity"));

		// "0" 未支付可支付；已出票、退票相关状态可退票；其他状态不显示按钮
		if ("0".equals(orderStatus)) {
			payButton.setText(R.string.pay_now);
		} else if ("3".equals(orderStatus) || "7".equals(orderStatus)
				|| "8".equals(orderStatus) || "9".equals(orderStatus)
				|| "-1".equals(orderStatus) || "10".equals(orderStatus)) {
			payButton.setText(R.string.refund_ticket);
		} else {
			payButton.setVisibility(View.GONE);
		}

		backButton.setOnClickListener(new FinishClickListener(this));
		payButton.setOnClickListener(new OrderDetailPayClickListener(this));
		shareButton.setOnClickListener(this);
	}

	/**
	 * 分享到新浪微博：授权后由WeiboAuthListener打开分享页面
	 */
	@Override
	public void onClick(View v) {
		com.a.a.a.b_2 sinaWeibo = com.a.a.a.b_2.a("YOUR_WEIBO_APP_KEY",
				"http://www.sina.com");
		sinaWeibo.a(this, new WeiboAuthListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FlightApplication.getInstance().addActivity(this);
		resources = getResources();
		setContentView(R.layout.order_detail);
		parseOrderDetail();
		initViews();
		Log.i("OrderDetail", "orderNumber=" + orderNumber + " status="
				+ orderStatus);
	}
}
