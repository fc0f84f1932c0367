package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;

import cn.net.fennonix.flight.adapter.PassengerAdapter2;
import cn.net.fennonix.flight.method.Passenger;
import cn.net.fennonix.flight.net.ListViewUtils;
import cn.net.fennonix.flight.net.WebServiceClient;

/**
 * 支付成功页面：显示订单、航班、乘机人，并按订单号取订单详情显示各项费用
 */
public class PaySuccessActivity extends Activity implements View.OnClickListener {

	/** 订单号 */
	String orderId;
	/** 支付类型："point" 积分支付，否则为现金 */
	String payType;
	/** 积分支付的积分数 */
	String pointPrice;
	/** 新浪微博分享内容 */
	String sinaShareText;

	/** 票价、保险费、机建燃油费、其他服务费、订单总价 */
	String ticketFee = "--";
	String insuranceFee = "--";
	String buildFuelFee = "--";
	String otherFee = "--";
	String orderTotalPrice = "--";

	TextView ticketPriceText;
	TextView insurancePriceText;
	TextView oilPriceText;
	TextView servicePriceText;
	TextView pricePaidText;
	ImageView priceIcon;
	private Button backButton;
	private Button shareButton;
	Resources resources;

	/** 更新UI的标记 */
	private final int MSG_EMPTY = 2;
	private final int MSG_FAIL = 3;
	private final int MSG_ERROR = 5;
	private final int MSG_CONNECT_TIMEOUT = 6;
	private final int MSG_SOCKET_TIMEOUT = 9;
	private final int MSG_IO_ERROR = 10;
	Handler handler = new PaySuccessHandler(this);

	/**
	 * 在后台线程中按订单号取订单详情，算出各项费用
	 */
	final void fetchOrder(String orderId) {
		try {
			a.b.a.h result = WebServiceClient.getOrderDetail(orderId);
			if (result == null || "anyType{}".equals(result.toString())) {
				handler.sendEmptyMessage(MSG_EMPTY);
			} else if ("OK".equals(result.d("status").toString())) {
				a.b.a.h orderdetail = (a.b.a.h) result.d("orderdetail");
				orderTotalPrice = orderdetail.d("order_price").toString();
				ticketFee = orderdetail.d("all_ticket_price").toString();

				// 保险为服务代码 "3"，其余服务（行程单快递等）合计为其他费用
				BigDecimal insurance = BigDecimal.ZERO;
				BigDecimal others = BigDecimal.ZERO;
				a.b.a.h services = (a.b.a.h) orderdetail.d("servicesprices");
				for (int i = 0; i < services.a_(); i++) {
					a.b.a.h service = (a.b.a.h) services.a_(i);
					BigDecimal price = new BigDecimal(service.d("service_price").toString());
					if ("3".equals(service.d("service_code").toString())) {
						insurance = insurance.add(price);
					} else {
						others = others.add(price);
					}
				}

				// 每张机票的机场建设费与燃油费合计
				BigDecimal taxes = BigDecimal.ZERO;
				a.b.a.h tickets = (a.b.a.h) orderdetail.d("allReceiptTicketVo");
				for (int i = 0; i < tickets.a_(); i++) {
					a.b.a.h ticket = (a.b.a.h) ((a.b.a.h) tickets.a_(i)).d("flightTicketVo");
					taxes = taxes.add(new BigDecimal(ticket.d("build_fee").toString()))
							.add(new BigDecimal(ticket.d("oil_fee").toString()));
				}
				insuranceFee = insurance.toPlainString();
				otherFee = others.toPlainString();
				buildFuelFee = taxes.toPlainString();
			} else {
				handler.sendEmptyMessage(MSG_FAIL);
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(MSG_CONNECT_TIMEOUT);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(MSG_SOCKET_TIMEOUT);
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(MSG_IO_ERROR);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(MSG_ERROR);
		}
	}

	private void initViews(Bundle extras) {
		backButton = (Button) findViewById(R.id.btn_pay_success_back);
		shareButton = (Button) findViewById(R.id.btn_pay_success_share);
		TextView orderText = (TextView) findViewById(R.id.tx_pay_success_order_number);
		TextView flightText = (TextView) findViewById(R.id.tx_pay_success_flight);
		ListView passengerList = (ListView) findViewById(R.id.list_pay_success_passengers);
		ticketPriceText = (TextView) findViewById(R.id.tx_pay_success_ticket_price);
		insurancePriceText = (TextView) findViewById(R.id.tx_pay_success_insurance_price);
		oilPriceText = (TextView) findViewById(R.id.tx_pay_success_oil_price);
		servicePriceText = (TextView) findViewById(R.id.tx_pay_success_service_price);
		pricePaidText = (TextView) findViewById(R.id.tx_pay_success_paid_price);
		priceIcon = (ImageView) findViewById(R.id.img_pay_success_point_icon);

		String date = extras.getString("month") + resources.getString(R.string.month)
				+ extras.getString("day") + resources.getString(R.string.day);
		orderText.setText(orderId);
		flightText.setText(date + " " + extras.getString("airCo") + " "
				+ extras.getString("airline") + "\n" + extras.getString("startTime")
				+ " " + extras.getString("orgCity") + " " + extras.getString("orgAirport")
				+ "\n" + extras.getString("arriveTime") + " "
				+ extras.getString("dstCity") + " " + extras.getString("dstAirport"));

		// 乘机人：姓名、证件号码、证件类型、儿童票，空项不显示
		ArrayList passengers = new ArrayList();
		String[] names = extras.getStringArray("passagerName");
		String[] idNumbers = extras.getStringArray("passagerIdType");
		String[] idTypes = extras.getStringArray("passagerCardType");
		boolean[] children = extras.getBooleanArray("pasageType");
		for (int i = 0; names != null && i < names.length; i++) {
			if (names[i] != null && names[i].length() > 0) {
				passengers.add(new Passenger(names[i],
						idNumbers != null && i < idNumbers.length ? idNumbers[i] : "",
						idTypes != null && i < idTypes.length && idTypes[i] != null ? idTypes[i] : "",
						children != null && i < children.length && children[i]));
			}
		}
		passengerList.setAdapter(new PassengerAdapter2(this, passengers));
		new ListViewUtils().setListViewHeightBasedOnChildren(passengerList);

		// 联系人，以及邮寄行程单时的地址
		String contact = extras.getString("contactName") == null ? "" : resources.getString(
				R.string.d_contact, extras.getString("contactName"), extras.getString("contactPhone"));
		String address = extras.getString("address", "");
		if (address.length() > 0) {
			contact += "\n" + resources.getString(R.string.d_mail_address, address);
		}
		((TextView) findViewById(R.id.tx_pay_success_contact)).setText(contact);

		sinaShareText = resources.getString(R.string.pay_success_share_text, date,
				extras.getString("airline"), extras.getString("orgCity"),
				extras.getString("dstCity"));

		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			startActivity(new Intent(this, MainMenuActivity.class));
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (v == shareButton) {
			// 分享到新浪微博：授权后由WeiboAuthListener2打开分享页面
			com.a.a.a.b_2 sinaWeibo = com.a.a.a.b_2.a("YOUR_WEIBO_APP_KEY",
					"http://www.sina.com");
			sinaWeibo.a(this, new WeiboAuthListener2(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			extras = new Bundle();
		}
		orderId = extras.getString("orderId");
		payType = extras.getString("type", "money");
		pointPrice = extras.getString("pointPrice");
		Log.i("PaySuccess", "orderId=" + orderId + " type=" + payType);
		setContentView(R.layout.pay_success);
		initViews(extras);
		new PaySuccessLoadTask(this).execute();
	}

	/**
	 * 从其他页面（如分享）返回时重新取费用
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		new PaySuccessRefreshTask(this).execute();
	}
}
