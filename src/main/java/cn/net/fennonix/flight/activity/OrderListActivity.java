/*
 * Shows a list of flight orders. onCreate builds the views and turns the shared static
 * orderListResult into orderList, a list of HashMaps, and onStart binds that list to the ListView
 * through OrderListAdapter. parseOrderList reads each order's flight fields and service entries,
 * looks up airline and airport names through FlightDictionary, fetches weather icons for paid or
 * still-payable orders, and keeps only orders whose status passes its filter. loadSelectedOrder
 * stores the chosen row in the static selectedOrder and starts OrderListLoadThread.
 * fetchOrderDetail stores its reply in the static orderDetailResult and either opens
 * OrderDetailActivity or posts an outcome code to messageHandler.
 */
package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

import cn.net.fennonix.flight.method.FlightApplication;
import cn.net.fennonix.flight.net.NetworkTypeUtil;
import cn.net.fennonix.flight.net.WeatherUtil;
import cn.net.fennonix.flight.net.WebServiceClient;
import cn.net.fennonix.flight.utils.AppHelper;
import cn.net.fennonix.flight.utils.FlightDictionary;
import cn.net.fennonix.flight.utils.LoadingDialogHelper;

/**
 * 此页面用于显示订单列表
 * 
 */
public class OrderListActivity extends Activity {
	
	/**
	 * 订单列表的ListView
	 */
	private ListView orderListView;
	/**
	 * 返回主页面的Button
	 */
	private Button backButton;
	/**
	 * 拨打电话的Button
	 */
	private Button dialButton;

	private String yearStr;
	private String monthStr;
	private String dayStr;

	/**
	 * 订单列表界面的背景图
	 */
	private ImageView backgroundImage;

	/** 订单列表 */
	List orderList;
	/**
	 * Set in onCreate before it is used for the year, month and day strings.
	 */
	Resources resources;
	/** 定义数据字典工具类 */
	private FlightDictionary airportUtils;

	/** 定义共享的数据反馈接口返回的订单列表 */
	public static a.b.a.h orderListResult;
	/** 定义共享的数据反馈接口返回的订单详情 */
	public static a.b.a.h orderDetailResult;
	
	/** 需要显示详情的订单位置 */
	int selectedIndex;
	/** 订单列表点击某项后对应的订单号 */
	String orderNumber;
	/** 需要显示详情的订单的Map */
	public static Map selectedOrder;

	/** 公用方法工具类 */
	AppHelper noticeHelper;
	/** 更新UI的标记 接口请求数据为空 */
	private final int MSG_EMPTY = 2;
	/** 更新UI的标记 接口请求返回失败 */
	private final int MSG_FAIL = 3;
	/** 更新UI的标记 接口请求抛异常 */
	private final int MSG_ERROR = 5;
	/** 更新UI的标记 接口请求连接超时 */
	private final int MSG_CONNECT_TIMEOUT = 6;
	/** 更新UI的标记 接口请求无网络 */
	private final int MSG_NO_NETWORK = 8;
	/** 更新UI的标记 接口请求返回数据超时 */
	private final int MSG_SOCKET_TIMEOUT = 9;
	/** 更新UI的标记 接口请求抛IO异常 */
	private final int MSG_IO_ERROR = 10;
	/** 更新UI的标记 关闭正在显示的耗时提示 */
	private final int MSG_DISMISS = 11;
	/** 订单状态字段 未支付 */
	public final String statusNotPaid = "0";
	/** 订单状态字段 已支付 */
	public final String statusPaid = "1";
	/** 订单状态字段 待出票 */
	public final String statusPendingTicket = "2";
	/** 订单状态字段 出票成功 */
	public final String statusTicketed = "3";
	/** 订单状态字段 已完成  */
	public final String statusCompleted = "4";
	/** 订单状态字段 退款申请中 */
	public final String statusRefundPending = "7";
	/** 订单状态字段 退款申请成功  */
	public final String statusRefundApplied = "8";
	/** 订单状态字段 退款成功  */
	public final String statusRefunded = "9";
	/** 订单状态字段 取消  */
	public final String statusCancelled = "10";
	/** 订单状态字段 订单异常  */
	public final String statusAbnormal = "12";
	/** 订单状态字段  异常  */
	public final String statusUnknown = "-1";
	/** 订单状态字段  未确认  */
	public final String statusPendingConfirm = "2";
	/** 订单状态字段 已确认  */
	public final String statusConfirmed = "3";
	/** 订单状态字段 处理中  */
	public final String statusInProgress = "4";
	/** 订单状态字段 滞留  */
	public final String statusOnHold = "5";
	/** 订单状态字段 过期  */
	public final String statusOverdue = "6";
	/** 订单状态字段 更改  */
	public final String statusChanged = "7";
	/** 订单状态字段 退款申请中 */
	public final String statusChangePending = "7";
	/** 订单状态字段 副单  */
	public final String statusAlternate = "8";
	/** 订单状态字段 转移  */
	public final String statusTransferred = "9";
	/** 订单状态字段 等待退款  */
	public final String statusWaitingRefund = "10";


	/** 进度对话框辅助类 */
	LoadingDialogHelper progressHelper = new LoadingDialogHelper();
	
	/** 内部Handler类 */
	Handler messageHandler = new OrderListHandler(this);

	/**
	 * 加载选中的订单 相关数据 点击订单调转
	 */
	final void loadSelectedOrder() {
		// selectedIndex indexes orderList, not the response, so it counts only the orders kept by
		// parseOrderList; orderList must be non-null and the index must be in range.
		selectedOrder = (Map) orderList.get(selectedIndex);

		// The "order_number" key is filled by parseOrderList for every kept order, so toString()
		// here does not meet a null for rows built there.
		orderNumber = selectedOrder.get("order_number").toString();

		// The dialog is shown before the thread starts so it is already up when the background
		// work begins; fetchOrderDetail later posts MSG_DISMISS to close it.
		progressHelper.showDialog(this);
		Log.i("notice", "notice.startProgressDialog");
		new OrderListLoadThread(this).start();
	}

	/**
	 * 初始化界面相关控件
	 */
	private void initViews() {

		noticeHelper = new AppHelper(this);

		orderListView = (ListView) findViewById(R.id.list_view_order2);
		backButton = (Button) findViewById(R.id.btn_back_mainpage);
		dialButton = (Button) findViewById(R.id.btn_dial_service_phone);
		backgroundImage = (ImageView) findViewById(R.id.img_order_background_pic);

		backgroundImage.setBackgroundResource(R.drawable.default_bg);

		// In onCreate this runs before parseOrderList, so orderList is still null here and no
		// adapter is set; the list is first filled by refreshOrderList in onStart.
		if (orderList == null || orderList.size() == 0) {
			orderListView.setAdapter(null);
		} else {
			orderListView.setAdapter(new OrderListAdapter(this, this));
		}

		orderListView.setOnItemClickListener(new OrderListItemClickListener(
				this));

		Button.OnClickListener backListener = new OrderListCloseListener(this);
		backButton.setOnClickListener(backListener);

		dialButton.setOnClickListener(new DialClickListener(this));

	}

	/**
	 * 根据orderList数据 刷新订单列表
	 */
	private void refreshOrderList() {
		// A null list clears the adapter. An empty list keeps whatever adapter is set and only
		// swaps the background for no_order_bg, which replaces the default_bg set in initViews.
		if (orderList == null) {
			orderListView.setAdapter(null);
		} else if (orderList.size() == 0) {
			backgroundImage.setBackgroundResource(R.drawable.no_order_bg);
		} else {
			orderListView.setAdapter(new OrderListAdapter(this, this));
		}
	}

	/**
	 * 解析订单列表数据
	 */
	public void parseOrderList() {
		if (orderListResult != null) {
			// A reply whose text is exactly "anyType{}" is treated as having no content and leaves
			// orderList untouched, so it stays null.
			if (!"anyType{}".equals(orderListResult.toString())) {
				try {
					
					//返回结果"OK" 表示有数据 
					if ("OK".equals(orderListResult.d("status")
							.toString())) {
						
						//orderCount 解析结果条数
						int orderCount = orderListResult.a_() - 1;
						// A fresh list replaces the old one on every successful parse. Any
						// exception thrown later in the loop jumps to the outer catch, so orders
						// after the failing one are dropped while those already added remain.
						orderList = new ArrayList();
						Map orderMap;

						//从结果中取出的数据对象
						a.b.a.h orderInfo;
						a.b.a.h flightInfo;
						a.b.a.h orderServiceInfo;
						
						// Both flags live outside the loop, but they are only read for unpaid
						// orders, and each unpaid order sets them again before they are read.
						boolean bCanPay = true;
						boolean bOverDue = false;
						// 当前时间
						Date dateCurrentTime = currentTime();
						// Positions 1 through orderCount are read and position 0 is skipped; for
						// example, if a_() returns 4, orderCount is 3 and positions 1, 2 and 3 are
						// read.
						for (int i = 1; i <= orderCount; i++) {
							orderMap = new HashMap();
							
							//获取结果集中的一组数据
							orderInfo = (a.b.a.h) (orderListResult
									.a_(i));
							Log.i("Soap", orderInfo.toString());

							//取orderInfo中字段对应数据
							String orderNo = orderInfo.d("order_number")
									.toString();
							String orderPrice = orderInfo
									.d("order_price").toString();
							String allTicketPrice = orderInfo.d(
									"all_ticket_price").toString();
							String consumeType = orderInfo
									.d("consumeType").toString();
							String amount = orderInfo.d("amount")
									.toString();
							String merchantId = orderInfo.d(
									"merchant_id").toString();
							try {
								// Keeps only the digits before the decimal point, so "1200.00"
								// becomes "1200". Without a '.', indexOf gives -1 and substring
								// throws; the catch then keeps that price unchanged. If only
								// allTicketPrice lacks a '.', orderPrice is already trimmed.
								orderPrice = orderPrice.substring(0,
										orderPrice.indexOf('.'));
								allTicketPrice = allTicketPrice.substring(
										0, allTicketPrice.indexOf('.'));
							} catch (Exception e) {
								e.printStackTrace();
							}
							String status = orderInfo.d("status")
									.toString();
							Log.d("MM=========", "consumeType="
									+ consumeType);
							Log.d("MM============", "amount=" + amount);
							Log.d("MM============", "merchantId="
									+ merchantId);

							//获取ft 为解析航班信息对象flightInfo
							flightInfo = (a.b.a.h) orderInfo
									.d("ft");
							
							//获取servicesprices 为解析服务价格信息对象orderServiceInfo
							orderServiceInfo = (a.b.a.h) orderInfo
									.d("servicesprices");

							
							//从flightInfo 获得字段信息
							String sAirlineCo = flightInfo
									.d("airline").toString();
							String airlineCo = airportUtils
									.getAirlineName(sAirlineCo);
							String dDateStr = flightInfo.d(
									"arriveDate").toString();
							// The first five characters of an "HH:mm:ss" value give "HH:mm", so
							// "14:35:00" becomes "14:35"; a string shorter than five characters
							// throws and ends the whole parse.
							String aTimeStr = flightInfo
									.d("arriveTime").toString()
									.substring(0, 5);
							String oDateStr = flightInfo
									.d("startDate").toString();
							String oTimeStr = flightInfo
									.d("startTime").toString()
									.substring(0, 5);

							// Fixed offsets assume "yyyy-MM-dd": characters 0–3 are the year, 5–6
							// the month and 8–9 the day.
							String oDate = oDateStr.substring(0, 4);// 年
							String oMonth = oDateStr.substring(5, 7); // 月
							String oDay = oDateStr.substring(8, 10); // 日
							String oHour = oTimeStr.substring(0, 2); // 时
							String oMinute = oTimeStr.substring(3, 5); // 分

							String createTime = flightInfo.d("createTime").toString();
							Date date;
				    		SimpleDateFormat sdf;
				            date=new Date();
				            sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
				            // Parsing and re-formatting with "yyyy-MM-dd HH:mm" drops any seconds.
				            // A createTime that does not match throws a ParseException, which ends
				            // the whole parse.
				            createTime = sdf.format(sdf.parse(createTime));
				            
							
							String dstCode = flightInfo.d("dst")
									.toString();
							String dstName = airportUtils
									.getAirportName(dstCode);
							String dstCity = airportUtils
									.getAirportCity(dstCode);

							String fltClass = flightInfo.d("fltClass")
									.toString();
							String idType = flightInfo.d("id_type")
									.toString();
							String oilFee = flightInfo.d("oil_fee")
									.toString();
							
							String orgCode = flightInfo.d("org").toString();
							Log.i("唐山", orgCode);
							String buildFee = flightInfo.d("build_fee")
									.toString();
							String orgName = airportUtils
									.getAirportName(orgCode);
							String orgCity = airportUtils
									.getAirportCity(orgCode);
							String receiptType = flightInfo.d(
									"receipt_type").toString();
							String passengerType = flightInfo.d(
									"passenger_type").toString();

							// 天气图标
							int[] icons = new int[] { -1, -1 };
							// Both icon arrays start as {-1, -1}, so an order that does not fetch
							// weather stores -1 for both weather icons.
							int[] icons1 = new int[] { -1, -1 };

							// 获取天气信息
							if (status.equals(statusPaid)
									|| status.equals(statusPendingTicket)
									|| status.equals(statusTicketed)) {
								Log.i("getWeather", "payed order:"
										+ orgCity + "->" + dstCity);
								icons = WeatherUtil.getWeatherIcons(
										orgCity, oDate, oMonth, oDay);
								icons1 = WeatherUtil.getWeatherIcons(
										dstCity, oDate, oMonth, oDay);
							}
							// 未支付订单：判断起飞时间是否已过及订单是否过期
							if (status.equals(statusNotPaid)) {
								// 获取起飞时间
								String flightTime = oDate + oMonth + oDay
										+ oHour + oMinute ;
								Log.i("checkResult", "airline start time："
										+ oDate + "-" + oMonth + "-" + oDay
										+ " " + oHour + ":" + oMinute);
									// 判断起飞时间是否已过，如果未过就可以支付
									SimpleDateFormat flightTimeFormat = new SimpleDateFormat(
											"yyyyMMddHHmm");
									// The time is built as "yyyyMMddHHmm", so a 14:35 departure is
									// written as the date digits followed by "1435"; a departure
									// earlier than the current time blocks payment.
									Date dAirlineTime = flightTimeFormat.parse(flightTime);

									if (dAirlineTime.before(dateCurrentTime)) {
										// 起飞时间已过，传过来的日期小于当前时间
										bCanPay = false;
									} else {
										bCanPay = true;
									}
									
									// createTime 已去掉秒，补全后再按带秒的格式判断
									bOverDue=isOrderOverdue(createTime + ":00");
									if(bCanPay && !bOverDue){
										Log.i("getWeather", "new order:"
												+ orgCity + "->" + dstCity);
										icons = WeatherUtil.getWeatherIcons(
												orgCity, oDate, oMonth, oDay);
										icons1 = WeatherUtil.getWeatherIcons(
												dstCity, oDate, oMonth, oDay);
									}
								}

							// 获取航班日期对应的星期几
							String weekDay = airportUtils.getWeekDay(oDate,
									oMonth, oDay);

							
							String ticketNo = flightInfo.d("ticket_number")
									.toString();
							String ticketPrice = flightInfo.d(
									"ticket_price").toString();
							String totalPrice = flightInfo.d("total_price")
									.toString();
							Log.i("DebugInfo", "orderNumber=" + orderNo);
							// Both terminals default to "--". If reading arrival_term throws,
							// departure_term is not read either and both keep "--"; if only
							// departure_term throws, the arrival value is kept.
							String dstTerm = "--";
							String orgTerm = "--";
							try {
								dstTerm = flightInfo
										.d("arrival_term").toString();
								orgTerm = flightInfo.d("departure_term").toString();
							} catch (Exception e) {
								e.printStackTrace();
							}

							// addService: 是否有附加服务
							int insuranceCount = 0;
							boolean addService = false;
							boolean receipt = false;
							String insuranceFee = "0";
							String receiptFee = "0";
							String serviceFee = "0";
							// Each service entry is matched on its code: "3" sets the insurance
							// fee and count, "2" sets the receipt fee, and "4" to "7" all set
							// addService and share serviceFee. When several of these are present,
							// the last one read wins.
							if (orderServiceInfo.a_() > 0) {
								int count = orderServiceInfo.a_();
								for (int j = 0; j < count; j++) {
									a.b.a.h serviceInfo = (a.b.a.h) orderServiceInfo
											.a_(j);
									String service_code = serviceInfo
											.d("service_code").toString();
									String service_price = serviceInfo
											.d("service_price").toString();
									// The decimals are dropped only when a '.' is present, so a
									// whole-number price is kept as it is.
									if (service_price.indexOf('.') >= 0) {
										service_price = service_price
												.substring(0,
														service_price.indexOf('.'));
									}

									if ("3".equals(service_code)) {
										insuranceFee = service_price;
										// 根据保险总金额按每份20元计算份数
										Log.i("DebugInfo",
												"All insurance fee="
														+ service_price);
										// Integer division counts 20 per policy, so "60" gives 3
										// and "50" gives 2; a fee that is not a whole number
										// throws here and ends the whole parse.
										insuranceCount = Integer
												.valueOf(service_price) / 20;
										Log.i("DebugInfo",
												"insuranceCount="
														+ insuranceCount);
									}
									if ("2".equals(service_code)) {
										receipt = true;
										receiptFee = service_price;
									}

									if ("5".equals(service_code)) {
										addService = true;
										serviceFee = service_price;
									}
									if ("4".equals(service_code)) {
										addService = true;
										serviceFee = service_price;
									}
									if ("6".equals(service_code)) {
										addService = true;
										serviceFee = service_price;
									}
									if ("7".equals(service_code)) {
										addService = true;
										serviceFee = service_price;
									}

								}
							}

							orderMap.put("insuranceCount", insuranceCount);
							orderMap.put("receipt", receipt);
							orderMap.put("addService", addService);
							orderMap.put("insuranceFee", insuranceFee);
							orderMap.put("receiptFee", receiptFee);
							orderMap.put("serviceFee", serviceFee);

							// orderId is the 1-based position in the response, not the position in
							// orderList, because filtered orders leave gaps.
							orderMap.put("orderId", i);
							orderMap.put("order_number", orderNo);
							orderMap.put("orderPrice", orderPrice);
							orderMap.put("amount", amount);
							orderMap.put("merchantId", merchantId);
							orderMap.put("consumeType", consumeType);
							orderMap.put("orderStatus", status);
							orderMap.put("fltClass", fltClass);
							orderMap.put("id_type", idType);
							orderMap.put("oil_fee", oilFee);
							orderMap.put("build_fee", buildFee);
							orderMap.put("receipt_type", receiptType);
							orderMap.put("passenger_type", passengerType);
							orderMap.put("startDate", oDateStr);
							orderMap.put("arriveDate", dDateStr);
							orderMap.put("ticket_number", ticketNo);
							orderMap.put("ticket_price", ticketPrice);
							orderMap.put("all_ticket_price", allTicketPrice);

							orderMap.put("weekday", weekDay);
							// 年
							orderMap.put("year", oDate);
							// 月
							orderMap.put("month", oMonth);
							// 日
							orderMap.put("day", oDay);
							// 天气图标
							orderMap.put("orgWeatherIcon", icons[1]);
							// Only the second element of each icon array is stored for display.
							orderMap.put("dstWeatherIcon", icons1[1]);
							orderMap.put("airlineCo", airlineCo);
							orderMap.put("airline", sAirlineCo);
							orderMap.put("total_price", totalPrice);
							orderMap.put("orgAirport", orgName);// 出发机场
							orderMap.put("dstAirport", dstName);// 目标机场
							orderMap.put("orgCity", orgCity);
							orderMap.put("dstCity", dstCity);
							orderMap.put("startTime", oTimeStr);
							orderMap.put("arriveTime", aTimeStr);
							orderMap.put("dstTerm", dstTerm);// 目的地航站楼
							orderMap.put("creatTime", createTime);// 订单创建时间
							orderMap.put("orgTerm", orgTerm);
							
							

							// An unpaid order is kept only if its departure time has not passed
							// and it is no more than 30 minutes old.
							if (statusNotPaid.equals(status)) {
								if (bCanPay && !bOverDue) {
									Log.i("bCanPay", "orderNumber="
											+ orderNo + "\n" + "bCanPay="
											+ bCanPay + "--" + "bOverDue="
											+ bOverDue);
									orderList.add(orderMap);
								}else{
									Log.i("bCanPay", "orderNumber="
											+ orderNo + "overtime" + "\n" + "bCanPay="
											+ bCanPay + "\n" + "bOverDue="
											+ bOverDue);
								}
							}
							// The three status groups use different values, so each order is added
							// at most once. Statuses outside them, such as "5" or "6", are
							// dropped. The statusPendingConfirm to statusWaitingRefund constants
							// reuse these values but are not checked here.
							if (status.equals(statusPaid)
									|| status.equals(statusPendingTicket)
									|| status.equals(statusTicketed)
									|| status.equals(statusRefundPending)
									|| status.equals(statusRefundApplied)
									|| status.equals(statusRefunded)
									|| status.equals(statusCancelled)
									|| status.equals(statusAbnormal)
									|| status.equals(statusUnknown)) {
								orderList.add(orderMap);
							}if (status.equals(statusCompleted)) {
								orderList.add(orderMap);
							}
						}

					} else {
						// The reply is logged only, and orderList keeps its previous value.
						Log.i("checkResult", "Fail description="
								+ orderListResult.d("description")
										.toString());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * 订单过期逻辑 默认半小时
	* @param createTime 订单创建时间
	* @return boolean类型  true订单过期   false未过期
	*/
	public boolean isOrderOverdue(String createTime){
		// Starts as false, so an unparsable createTime makes the order count as not overdue.
		boolean bOverTime=false;
		Date date;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		//获取系统时间
        date=new Date(System.currentTimeMillis());
        Log.i("CheckCreateTime", "System current time="+sdf.format(date));
		try {
			//创建时间
			Date createDate = sdf.parse(createTime);
			Calendar cal = Calendar.getInstance();
	        cal.setTime(createDate);
	        // The order expires 30 minutes after creation. One created at 10:00:00 becomes overdue
	        // at any time after 10:30:00; at exactly 10:30:00, after() is false, so it is still
	        // valid.
	        cal.add(Calendar.MINUTE, 30);//默认过期 半小时
	        
	        String createDateTime=sdf.format(cal.getTime());  
	        Date overDate=cal.getTime();
	        Log.i("CheckCreateTime", "createTime="+createTime);
	        Log.i("CheckCreateTime", "createDateTime="+createDateTime);
	        if(date.after(overDate)) {
	        	bOverTime=true;
	        } else {
	        	bOverTime=false;
	        }
	        
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return bOverTime;
	}
	
	/**
	 * 获取订单列表界面当前系统时间
	 * 
	 * @return dateCurrentTime
	 */
	public Date currentTime() {

		// 设置当前时间
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		// The formatter is only used for the log line. The returned Date is the current time,
		// which parseOrderList reads once per parse and compares with each departure time.
		Date dateCurrentTime = new Date(System.currentTimeMillis());
		Log.i("checkResult", "strCurrentTime=" + dateFormat.format(dateCurrentTime));

		return dateCurrentTime;
	}

	/**
	 * 根据订单号获取订单详情数据
	 * 
	 * @param orderNumber
	 */
	public void fetchOrderDetail(String orderNumber) {

		// A network type of -1 is handled as no network: only MSG_NO_NETWORK is posted, and no
		// MSG_DISMISS follows.
		int nNetworkType = NetworkTypeUtil.getNetworkType(OrderListActivity.this);
		if (-1 != nNetworkType) {
			try {

				// 进行接口访问
				orderDetailResult = WebServiceClient
						.getOrderDetail(orderNumber);

				// A null reply and an "anyType{}" reply both count as empty. The reply is stored
				// in the static field before these checks, so OrderDetailActivity can read it
				// after it is started.
				if (orderDetailResult == null
						|| "anyType{}".equals(orderDetailResult.toString())) {
					messageHandler.sendEmptyMessage(MSG_EMPTY);
				} else if ("OK".equals(orderDetailResult.d("status")
						.toString())) {

					// 截屏
					noticeHelper.captureScreen(OrderListActivity.this);

					// 调转到订单详情界面
					Intent orderdetail = new Intent(this, OrderDetailActivity.class);
					startActivity(orderdetail);
				} else {
					// Any status other than "OK" counts as a failure.
					messageHandler.sendEmptyMessage(MSG_FAIL);
				}
			} catch (ConnectTimeoutException e) {
				// ConnectTimeoutException and SocketTimeoutException are both IOException
				// subtypes, so they must be caught before IOException to get their own message
				// codes.
				e.printStackTrace();
				messageHandler.sendEmptyMessage(MSG_CONNECT_TIMEOUT);

			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(MSG_SOCKET_TIMEOUT);

			} catch (IOException e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(MSG_IO_ERROR);

			} catch (Exception e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(MSG_ERROR);
			} finally{
				// The finally block posts MSG_DISMISS after every outcome, including a successful
				// switch to the detail screen, so the loading dialog shown by loadSelectedOrder is
				// closed.
				messageHandler.sendEmptyMessage(MSG_DISMISS);
				Log.i("notice", "notice.stopProgressDialog()");
			}

		} else {
			messageHandler.sendEmptyMessage(MSG_NO_NETWORK);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 将输入法 不自动弹出
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// 把本activity加入到列表中
		FlightApplication.getInstance().addActivity(this);
		// The resources and the dictionary must exist before parseOrderList, which uses
		// airportUtils for every order.
		resources = getResources();
		airportUtils = new FlightDictionary(this);

		// --年
		yearStr = resources.getString(R.string.year);
		// --月
		monthStr = resources.getString(R.string.month);
		// --日
		dayStr = resources.getString(R.string.day);

		// 加载界面布局文件
		setContentView(R.layout.order_search_page);

		// 初始化界面相关控件
		initViews();
		// The parse runs on the main thread during onCreate and may fetch weather for each order
		// before the screen first appears.
		parseOrderList();

		Log.i("thread", "main thread: name = "
				+ Thread.currentThread().getName());
		Log.i("thread", "main thread: id = " + Thread.currentThread().getId());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs after onCreate's parse on first start, so this is where the adapter is first set.
		// It runs again on every later start, using orderList as it was last parsed.
		refreshOrderList();
		try {
			// Any exception from this call is caught and discarded, so onStart always finishes.
			com.google.a.a.a.n.a().a(this);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Any exception here is discarded in the same way, after super.onStop() has already
			// run.
			com.google.a.a.a.n.a().b(this);
		} catch (Exception e) {
			e.getMessage();
		}
	}
}
