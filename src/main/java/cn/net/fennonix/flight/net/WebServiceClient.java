/*
 * Wraps each call the app makes to its flight, user and payment web services in a static method,
 * and every call follows the same pattern. It decodes one shared Base64 namespace and forms
 * soapAction from it plus the method name. It puts a request h into a fresh j(110) as field b and
 * passes soapAction and envelope to a new a_2 bound to a fixed URL. It then returns envelope.a()
 * cast to h. The build methods only assemble request h objects from AppConfig's static fields, so
 * callers build first and send through saveOrders or pay second. No state is kept between calls.
 */
package cn.net.fennonix.flight.net;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import a.b.a.h;
import a.b.a.j;
import a.b.b.a_2;
import a.d.a.b;
import cn.net.fennonix.flight.utils.AppConfig;

import java.io.IOException;
import java.util.List;

/**
 * WebService客户端
 */
public class WebServiceClient {

	/**
	 * 功能：获取服务器时间
	 * 
	 * @return 服务器返回结果
	 * @throws IOException
	 */
	public static h getServerTime() throws IOException {
		// Every method decodes this same literal with the same flags, so all soapAction strings
		// here share one prefix and a namespace change must be made in every copy.
		String namespace = new String(Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT));
		Log.i("DebugInfo", "命名空间：" + namespace);

		// The URL in this log line is a separate literal from the one passed to a_2 below, so the
		// two must be changed together to keep the log truthful.
		Log.i("DebugInfo", "web服务地址2.0正式：" + "http://app.example/flight/WebServices/FlightSearchManagerService");

		String soapAction = namespace + "getServerTime";// soapAction 形如：namespce + method

		// 指定webService的命名空间和调用的方法名
		h rpc = new h(soapAction, "getServerTime");

		// Each call builds its own j with 110, the value every method here uses. The request is
		// attached through field b before the call, and the reply is read back from the same
		// object afterwards.
		j envelope = new j(110);
		envelope.b = rpc;

		Log.i("DebugInfo", "信封内容：" + rpc.toString());

		h result = null;
		try {
			// The a_2 is used once and discarded. Only b exceptions are caught below, so an
			// IOException from this call leaves the method and reaches the caller.
			new a_2("http://app.example/flight/WebServices/FlightSearchManagerService", 60 * 1000).a(soapAction, envelope);

			Log.i("DebugInfo", "End calling");

			result = (h) envelope.a();

			Log.i("DebugInfo", "打印返回内容" + result.toString());
			Log.i("DebugInfo", "订单个数:" + String.valueOf(result.a_()));
		} catch (b e) {
			e.printStackTrace();
		}

		// Null when a b was caught; otherwise whatever envelope.a() returned, cast to h.
		return result;
	}

	/**
	 * 功能：获取临时用户
	 * 
	 * @param num
	 * @param result
	 *            请求头
	 * @return 服务器返回结果
	 * @throws IOException
	 */
	public static h getTempUser(int num,
			List result) throws IOException {
		String namespace = new String(Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT));
		Log.i("DebugInfo", "web服务地址全部2.0正式：" + "http://service.example/user/WebServices/user");

		String soapAction = namespace + "getTempUser";

		h soapObject = new h(namespace,
				"getTempUser");
		// num goes in as arg0, following the arg0, arg1 and arg2 positional property names that
		// the methods in this class use for request arguments.
		soapObject.b("arg0", num);

		j envelope = new j(110);
		envelope.b = soapObject;

		Log.d("DebugInfo", "信封内容：" + envelope.toString());
		
		h creditPay = null;
		try {
			a_2 androidHttpTransport = new a_2("http://service.example/user/WebServices/user", 60 * 1000);
			// d is set to true before the call here and in most user and payment calls.
			// getServerTime, searchFlight, createSubscribe, updateOrderAndTicket,
			// refund4TicketOrder, the two subscription lookups and the order queries leave it
			// unchanged.
			androidHttpTransport.d = true;
			// This three-argument form also hands the caller's List to a_2. Only getTempUser,
			// getTicketRecord and activate use it; every other method passes just soapAction and
			// envelope.
			androidHttpTransport.a(soapAction, envelope, result);

			Log.d("DebugInfo", "getTempUser called");
			// 获取返回结果
			creditPay = (h) envelope.a();

			// Here a null reply is only logged, not thrown. The caller therefore gets null both
			// for an empty reply and for a caught b, and cannot tell them apart.
			if (creditPay == null) {
				Log.d("DebugInfo", "服务器未知异常");
			} else {
				Log.d("DebugInfo", "返回的所有数据:" + creditPay.toString());
			}

		} catch (b e) {
			e.printStackTrace();

		}
		return creditPay;
	}

	/**
	 * 下单接口
	 * 
	 * @param request
	 * @return 服务器返回结果
	 * @throws IOException
	 */
	public static h saveOrders(final h request)
			throws IOException {
		String namespace = new String(Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT));
		Log.i("DebugInfo", "命名空间：" + namespace);
		Log.i("DebugInfo", "web服务地址2.0正式：" + "http://app.example/flight/WebServices/FlightTicketManagerService");
		String soapAction = namespace + "saveOrders";

		j envelope = new j(110);

		// request becomes the body unchanged. buildSaveOrdersRequest and buildOrderRequest each
		// return an h named saveOrders, which matches the soapAction formed above, so one of them
		// runs before this.
		envelope.b = request;
		
		Log.d("Bill", "下单接口 ——envelope----------->： " + envelope.toString());

		h result = null;

		try {
			// Orders, ticket records, partial refunds and refunds all go to
			// FlightTicketManagerService, while searches and subscriptions use their own
			// endpoints.
			a_2 androidHttpTransport = new a_2("http://app.example/flight/WebServices/FlightTicketManagerService", 60 * 1000);
			androidHttpTransport.d = true;
			androidHttpTransport.a(soapAction, envelope);
			Log.d("Bill", " 下单接口 ht--------->call");

			// 获取返回结果
			result = (h) envelope.a();

			Log.d("Bill", "下单接口 ——返回参数: " + result.toString());
		} catch (b e) {
			e.printStackTrace();

		}
		return result;
	}

	/**
	 * 功能：用户查询下单记录
	 * 
	 * @param _params
	 *            查询条件参数
	 * @param headers
	 * @return 服务器返回结果
	 * @throws IOException
	 */
	public static h getTicketRecord(h _params,
			List headers) throws IOException {

		String namespace = new String(Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT));

		// This is the only call that passes 20 * 1000 to the a_2 constructor, under the name
		// timeOut. The other two-argument constructions pass 60 * 1000 in the same position.
		int timeOut = 20 * 1000;
		Log.i("DebugInfo", "webAll service address:" + "http://app.example/flight/WebServices/FlightTicketManagerService");

		String soapAction = namespace + "ticketRecord";
		j envelope = new j(110);
		envelope.b = _params;

		// The a_2 is created outside the try, so only the call itself falls under the b handler.
		a_2 androidHttpTransport = new a_2("http://app.example/flight/WebServices/FlightTicketManagerService", timeOut);
		androidHttpTransport.d = true;
		try {
			androidHttpTransport.a(soapAction, envelope, headers);
		} catch (b e) {
			e.printStackTrace();
			// On a b the method returns null at once and never reads the envelope. An IOException
			// from the call still propagates.
			return null;
		}

		// 获取返回结果
		h soapObject = (h) envelope.a();
		Log.i("DebugInfo", soapObject.toString());
		return soapObject;
	}

	/***
	 * 功能：请求手机验证码
	 * 
	 * @param number
	 *            电话号码
	 * @return 服务器返回结果
	 * */
	public static h requestCaptcha(String number)
			throws IOException {

		String namespace = new String(Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT));

		Log.i("DebugInfo", "命名空间：" + namespace);

		Log.i("DebugInfo", "web服务地址全部2.0正式：" + "http://service.example/user/WebServices/user");

		String soapAction = namespace + "requestCaptcha";// soapAction 形如：namespce + method

		// 指定webService的命名空间和调用的方法名
		h rpc = new h(namespace, "requestCaptcha");

		// The number goes under the named property phone, not a positional arg name. activate does
		// the same with phone and code.
		rpc.b("phone", number);

		Log.i("DebugInfo", "参数值： " + rpc.toString());
		j envelope = new j(110);
		envelope.b = rpc;

		Log.i("DebugInfo", "信封内容：" + envelope.toString());

		// result stays null if a b is caught. An IOException from the call propagates instead of
		// becoming null.
		h result = null;
		try {
			a_2 transport = new a_2("http://service.example/user/WebServices/user", 60 * 1000);
			transport.d = true;
			transport.a(soapAction, envelope);

			Log.i("DebugInfo", "requestCaptcha called");

			// 获取返回的数据
			result = (h) envelope.a();
			Log.i("DebugInfo", "打印返回数据：  " + result.toString());
		} catch (b e) {
			e.printStackTrace();
		}

		return result;
	}

	/***
	 * 功能：记录手机号码
	 * 
	 */
	public static h recordPhoneNum(String number, Context context)
			throws IOException {
		h result = null;
		String namespace = new String(Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT));

		String soapAction = namespace + "recordPhoneNum"; // soapAction 形如：namespce + method
		Log.i("decode", "命名空间：" + namespace);

		Log.i("DebugInfo", "web服务地址2.0正式：" + "http://service.example/user/WebServices/RecordPhoneManagerService");
		// 指定webService的命名空间和调用的方法名
		h rpc = new h(namespace, "recordPhoneNum");

		// number is sent as arg0 and also written to the log under the literal tag
		// FinalContent.TAG.
		rpc.b("arg0", number);
		Log.i("FinalContent.TAG", "getNumber本机号码：" + number);
		j envelope = new j(110);
		envelope.b = rpc;

		try {
			a_2 transport = new a_2("http://service.example/user/WebServices/RecordPhoneManagerService", 60 * 1000);
			transport.d = true;
			Log.i("Envelop", "" + envelope);
			transport.a(soapAction, envelope);

			// 先打印响应体，再取返回结果
			result = (h) envelope.a_3;
			Log.i("detail========>>>", result.toString());

			// On success the returned value always comes from envelope.a(), because this line
			// overwrites the a_3 value read just above.
			result = (h) envelope.a();
		} catch (b e) {
			e.printStackTrace();
		}

		return result;

	}

	/***
	 * 功能：验证用户
	 * 
	 * @param userId
	 * @param desKey
	 * @return 服务器返回结果
	 * @throws IOException
	 */
	public static h checkDESKey(String userId, String desKey)
			throws IOException {
		String namespace = new String(Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT));

		Log.i("DebugInfo", "命名空间：" + namespace);
		Log.i("DebugInfo", "web服务地址全部2.0正式：" + "http://service.example/user/WebServices/user");

		String soapAction = namespace + "checkDESKey";

		h soapObject = new h(soapAction,
				"checkDESKey");

		soapObject.b("userId", userId);
		// userId and desKey are the two named properties of the request, and only userId is logged
		// below.
		soapObject.b("desKey", desKey);

		Log.d("DebugInfo", "参数值： userId=" + userId);
		j envelope = new j(110);
		envelope.b = soapObject;

		Log.i("DebugInfo", "信封内容：" + envelope.toString());
		h creditPay = null;
		try {
			// This a_2 gets the URL alone, without the second constructor argument the other
			// user-service calls pass. getSubscribeByUserId and cancelSubscribe are built the same
			// way.
			a_2 androidHttpTransport = new a_2("http://service.example/user/WebServices/user");
			androidHttpTransport.d = true;
			androidHttpTransport.a(soapAction, envelope);

			// 获取返回信息
			creditPay = (h) envelope.a();

			Log.i("DebugInfo", "打印返回结果" + creditPay.toString());
		} catch (b e) {
			e.printStackTrace();

		}

		return creditPay;
	}

	/***
	 * 获取主机号码 与 下级手机号
	 * 
	 */
	public static h phoneNumMapping(String curPhone,
			String upPhone, Context context) throws IOException {
		h result = null;

		String namespace = new String(Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT));
		Log.i("decode", "命名空间：" + namespace);

		Log.i("DebugInfo", "web服务地址2.0正式：" + "http://service.example/user/WebServices/DownloadManagerService");

		// 指定webService的命名空间和调用的方法名
		h rpc = new h(namespace,
				"phoneNumMapping");

		// The two numbers are wrapped in a nested h named recordDownloadVo, which is then added as
		// arg0. The request therefore has two levels: phoneNumMapping holds arg0, and arg0 holds
		// phone_host and phone_second.
		h param = new h(namespace,
				"recordDownloadVo");
		param.b("phone_host", curPhone);
		Log.i("FinalContent.TAG", "主机号码：" + curPhone + "----下级手机号码：" + upPhone);

		param.b("phone_second", upPhone);

		rpc.b("arg0", param);
		j envelope = new j(110);
		envelope.b = rpc;
		// soapAction is only read by the call below, so forming it after the body changes nothing.
		String soapAction = namespace + "phoneNumMapping";
		try {
			a_2 transport = new a_2("http://service.example/user/WebServices/DownloadManagerService", 60 * 1000);
			transport.d = true;
			Log.i("Envelop", "" + envelope);
			transport.a(soapAction, envelope);
			result = (h) envelope.a();
		} catch (b e) {
			e.printStackTrace();
		}
		// String concatenation turns a null result into the text null, so this line does not throw
		// after a caught b.
		Log.i("detail", "" + result);

		return result;

	}

	/**
	 * 功能：查询航班
	 * 
	 * @param date
	 * @param flight_desCode
	 * @param flight_orginCode
	 * @return 服务器返回结果
	 * @throws IOException
	 */
	public static h searchFlight(String date, String flight_desCode,
			String flight_orginCode) throws IOException {
		String namespace = new String(Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT));
		Log.i("DebugInfo", "命名空间：" + namespace);
		Log.i("DebugInfo", "web服务地址2.0正式：" + "http://app.example/flight/WebServices/FlightSearchManagerService");

		String soapAction = namespace + "searchFlight";

		h soapObject = new h(soapAction,
				"searchFlight");
		// Search criteria travel in a nested flightSearchParameter under arg0. flight_desCode
		// fills dstCity and flight_orginCode fills orgCity, so swapping the two arguments reverses
		// the route searched.
		h inputParam = new h(namespace,
				"flightSearchParameter");
		inputParam.b("date", date);
		inputParam.b("dstCity", flight_desCode);
		inputParam.b("orgCity", flight_orginCode);
		soapObject.b("arg0", inputParam);
		Log.i("DebugInfo", "params: \n" + soapObject.toString());

		j envelope = new j(110);
		envelope.b = soapObject;

		Log.i("DebugInfo", "信封内容：");
		Log.i("DebugInfo", envelope.toString());

		try {
			a_2 androidHttpTransport = new a_2(
					"http://app.example/flight/WebServices/FlightSearchManagerService", 60 * 1000);
			// The b handler only prints, so execution still goes on to read the envelope after a
			// failed call.
			androidHttpTransport.a(soapAction, envelope);
			Log.i("DebugInfo", "Call ending!");
		} catch (b e) {
			e.printStackTrace();
		}

		// A second try catching any Exception covers reading and inspecting the reply. A failure
		// in the cast or in the d lookups below is printed, and airTicket is returned with
		// whatever value it holds by then.
		h airTicket = null;
		try {
			airTicket = (h) envelope.a();
			Log.i("DebugInfo", "返回的结果直接打印:");
			Log.i("DebugInfo", airTicket.toString());

			Log.i("DebugInfo", "属性个数：   " + String.valueOf(airTicket.a_()));

			Log.i("DebugInfo",
					"status:  " + airTicket.d("status").toString());
			// The three detail logs run only when the string form of the status entry equals OK
			// exactly, which is case-sensitive. Any other status returns the reply without them.
			if ("OK".equals(airTicket.d("status").toString())) {
				Log.i("DebugInfo",
						"航班信息个数: "
								+ String.valueOf(((h) airTicket
										.d("flightSearchMessages")).a_()));

				Log.i("DebugInfo", "输入的参数： "
						+ airTicket.d("flightSearchParameter")
								.toString());
				Log.i("DebugInfo", "政策信息:"
						+ airTicket.d("flightSearchReceiptMessage")
								.toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return airTicket;
	}

	/**
	 * 功能：创建订阅
	 * 
	 * @return 服务器返回结果
	 * 
	 */
	public static h createSubscribe(String orgCity, String dstCity,
			String date, String end_date, String min_price, String max_price,
			String phone, String userId) throws IOException {
		String namespace = new String(Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT));
		Log.i("DebugInfo", "命名空间：" + namespace);
		Log.i("DebugInfo", "web服务地址2.0正式：" + "http://app.example/flight/WebServices/FlightSubscribeManagerService");

		String soapAction = namespace + "createSubscribe";

		h request = new h(soapAction,
				"createSubscribe");

		// All subscription fields sit in a nested flightSubscribeVo under arg0. date is stored as
		// start_date, phone as user_mobile and userId as user_id. The prices are passed as the
		// strings received.
		h flightSubscribeVo = new h(namespace,
				"flightSubscribeVo");
		flightSubscribeVo.b("dstCity", dstCity);
		flightSubscribeVo.b("end_date", end_date);

		flightSubscribeVo.b("max_price", max_price);
		flightSubscribeVo.b("min_price", min_price);

		flightSubscribeVo.b("orgCity", orgCity);
		flightSubscribeVo.b("start_date", date);

		flightSubscribeVo.b("user_id", userId);
		flightSubscribeVo.b("user_mobile", phone);

		request.b("arg0", flightSubscribeVo);
		Log.i("DebugInfo", "参数值： " + request.toString());

		j envelope = new j(110);
		envelope.b = request;

		// Created before the try, with 60 * 1000 and without setting d. Only a b is caught below,
		// so IOException reaches the caller.
		a_2 androidHttpTransport = new a_2(
				"http://app.example/flight/WebServices/FlightSubscribeManagerService", 60 * 1000);
		h airTicket = null;
		try {
			androidHttpTransport.a(soapAction, envelope);
			Log.i("DebugInfo", "End calling");

			airTicket = (h) envelope.a();
			Log.i("DebugInfo", "打印返回内容：  " + airTicket.toString());

			Log.i("DebugInfo", "属性个数：  " + String.valueOf(airTicket.a_()));

			Log.i("DebugInfo",
					"code:  " + airTicket.a_(0));

		} catch (b e) {
			e.printStackTrace();
		}

		return airTicket;
	}

	/***
	 * 功能：手机激活
	 * 
	 * @param number
	 * @param vertifynumber
	 * @param header
	 * @return 服务器返回结果
	 * 
	 */
	public static h activate(String number, String vertifynumber,
			List header) throws IOException {
		String namespace = new String(Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT));

		Log.i("DebugInfo", "命名空间：" + namespace);

		Log.i("DebugInfo", "web服务地址全部2.0正式：" + "http://service.example/user/WebServices/user");

		String soapAction = namespace + "activate";// soapAction 形如：namespce + method

		// 指定webService的命名空间和调用的方法名
		h rpc = new h(namespace, "activate");

		// Phone number and verification code go as the named properties phone and code. header is
		// passed straight through to the three-argument call.
		rpc.b("phone", number);
		rpc.b("code", vertifynumber);

		Log.i("DebugInfo", "参数值： " + rpc.toString());
		j envelope = new j(110);
		envelope.b = rpc;

		Log.i("DebugInfo", "信封内容：" + envelope.toString());

		h result = null;
		try {
			a_2 androidHttpTransport = new a_2("http://service.example/user/WebServices/user", 60 * 1000);
			androidHttpTransport.d = true;
			androidHttpTransport.a(soapAction, envelope, header);
			Log.i("DebugInfo", "activateUser called");

			result = (h) envelope.a();
			// 获取返回的数据
			Log.i("DebugInfo", "打印返回结果： " + result.toString());
		} catch (b e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 功能：构建下单请求
	 * 
	 * @param userId
	 * @param isConsume
	 * @param isNeedMerchantId
	 * @param orderMerchantId
	 * @param Str_expressType
	 * @param Str_mailAddress
	 * @return 下单请求
	 */
	public static h buildSaveOrdersRequest(String userId,
			boolean isConsume, boolean isNeedMerchantId, String orderMerchantId,
			String Str_expressType, String Str_mailAddress) {

		// Assembles the saveOrders request without any network call. The parameters supply the
		// user id, the consume and merchant switches, the express type and the mail address. Every
		// other value is read from AppConfig's static fields, which must be filled before this
		// runs.
		String namespace = new String(Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT));
		Log.i("DebugInfo", "命名空间：" + namespace);

		// These debug lines only echo AppConfig values and do not change the request. The
		// Str_mailAddress line prints AppConfig.mailAddress, while tripTicketVo below uses the
		// Str_mailAddress parameter.
		Log.d("LL", "Str_connectName = " + AppConfig.contactName);
		Log.d("LL", "Str_connectPhoneNum = " + AppConfig.contactPhoneNum);
		Log.d("LL", "Str_bookSeatChoice = " + AppConfig.currentOrderId);

		// payPlatform
		Log.d("LL", "ticketType = " + AppConfig.ticketType);

		// priceDetail
		Log.d("LL", "planeType = " + AppConfig.planeType);
		Log.d("LL", "ticketPlatformType = " + AppConfig.ticketPlatformType);
		Log.d("LL", "ibePrice = " + AppConfig.ibePrice);
		Log.d("LL", "buildFee = " + AppConfig.buildFee);
		Log.d("LL", "oilFee = " + AppConfig.oilFee);
		Log.d("LL", "profits = " + AppConfig.profits);
		Log.d("LL", "thirdTicketPrice = " + AppConfig.thirdTicketPrice);

		// airSegmentVo
		Log.d("LL", "FinalContent.R_AIRairNo = " + AppConfig.airNo);
		Log.d("LL", "FinalContent.R_AIRdepartureTime = "
				+ AppConfig.airDepartureTime);
		Log.d("LL", "FinalContent.R_AIRorgCity = " + AppConfig.airOrgCity);
		Log.d("LL", "FinalContent.R_AIRdstCity = " + AppConfig.airDstCity);
		Log.d("LL", "FinalContent.R_AIRfltClass = " + AppConfig.airFltClass);
		Log.d("LL", "FinalContent.R_AIRorg_Term = "
				+ AppConfig.airOrgTerm);
		Log.d("LL", "FinalContent.R_AIRdst_Term = "
				+ AppConfig.airDstTerm);

		Log.d("LL", "R_ticketNum = " + AppConfig.ticketNum);

		// policyVo
		Log.d("LL", "FinalContent.R_POLplcId = " + AppConfig.polPlcId);
		Log.d("LL", "FinalContent.R_POLdisc = " + AppConfig.polDisc);
		Log.d("LL", "FinalContent.R_POLextReward = " + AppConfig.polExtReward);
		Log.d("LL", "FinalContent.R_POLibePrice = " + AppConfig.ibePrice);

		// 快递信息
		Log.d("LL", "FinalContent.Str_mailType = " + Str_expressType);
		Log.d("LL", "FinalContent.Str_mailAddress = "
				+ AppConfig.mailAddress);
		Log.d("LL", "FinalContent.Str_mailName = " + AppConfig.mailName);
		Log.d("LL", "FinalContent.Str_mailPhoneNum = " + AppConfig.mailPhoneNum);

		// 下单接口
		// 指定webService的命名空间和调用的方法名
		h rpc = new h(namespace,
				"saveOrders");

		// The request has three positional parts. arg0 is the user id, arg1 a servicePackageVo,
		// and arg2 the serviceParam that carries the passengers, flight, prices, insurance and
		// delivery details.
		rpc.b("arg0", userId); // 用户id

		h servicePackageVo = new h(namespace,
				"servicePackageVo");
		// packageCode comes from passengerTypes[2], the same element tested against "4" further
		// down to decide on bookSeatChoice.
		servicePackageVo.b("packageCode", AppConfig.passengerTypes[2]);
		rpc.b("arg1", servicePackageVo);

		// payPlatform Vo ,// 支付平台实体
		h payPlatformVo = new h(namespace,
				"payPlatform");
		payPlatformVo.b("ticketType", AppConfig.ticketType);

		h serviceParam = new h(namespace,
				"serviceParam");
		/********* 成人乘机人 *********/
		// adultSegmentVo Vo
		h adultSegmentVo = new h(namespace,
				"adultSegmentVo");
		// Entry 0 is always added, even when ticketNum is 0 or less. Every passenger goes under
		// the same property name adultSegments rather than a numbered name.
		adultSegmentVo.b("idType", AppConfig.idTypes[0]);
		adultSegmentVo.b("id", AppConfig.idNumbers[0]);
		adultSegmentVo.b("name", AppConfig.passengerNames[0]);
		adultSegmentVo.b("phone", AppConfig.passengerPhones[0]);
		// 如果是儿童
		if (AppConfig.arrIsChild[0])
			adultSegmentVo.b("isChild", "Y");
		serviceParam.b("adultSegments", adultSegmentVo);

		// Passengers are added in index order by this nesting. For example, ticketNum 3 adds
		// indices 0, 1 and 2. The innermost test is ticketNum == 6, so a value of 7 or more stops
		// after index 4. Each AppConfig passenger array needs an entry for every index reached, or
		// ArrayIndexOutOfBoundsException is thrown.
		if (AppConfig.ticketNum > 1) {
			adultSegmentVo = new h(namespace,
					"adultSegmentVo");
			adultSegmentVo.b("idType", AppConfig.idTypes[1]);
			adultSegmentVo.b("id", AppConfig.idNumbers[1]);
			adultSegmentVo.b("name", AppConfig.passengerNames[1]);
			adultSegmentVo.b("phone", AppConfig.passengerPhones[1]);
			Log.e("FinalContent.arrIsChild[1]", AppConfig.arrIsChild[1]
					+ "");
			if (AppConfig.arrIsChild[1])
				adultSegmentVo.b("isChild", "Y");
			serviceParam.b("adultSegments", adultSegmentVo);

			if (AppConfig.ticketNum > 2) {
				adultSegmentVo = new h(namespace,
						"adultSegmentVo");
				adultSegmentVo.b("idType", AppConfig.idTypes[2]);
				adultSegmentVo.b("id", AppConfig.idNumbers[2]);
				adultSegmentVo.b("name", AppConfig.passengerNames[2]);
				adultSegmentVo.b("phone", AppConfig.passengerPhones[2]);
				Log.e("FinalContent.arrIsChild[2]", AppConfig.arrIsChild[2]
						+ "");
				if (AppConfig.arrIsChild[2])
					adultSegmentVo.b("isChild", "Y");
				serviceParam.b("adultSegments", adultSegmentVo);
				if (AppConfig.ticketNum > 3) {
					adultSegmentVo = new h(
							namespace, "adultSegmentVo");
					adultSegmentVo.b("idType", AppConfig.idTypes[3]);
					adultSegmentVo.b("id", AppConfig.idNumbers[3]);
					adultSegmentVo.b("name", AppConfig.passengerNames[3]);
					adultSegmentVo.b("phone", AppConfig.passengerPhones[3]);
					if (AppConfig.arrIsChild[3])
						adultSegmentVo.b("isChild", "Y");
					serviceParam.b("adultSegments", adultSegmentVo);

					if (AppConfig.ticketNum > 4) {
						adultSegmentVo = new h(
								namespace, "adultSegmentVo");
						adultSegmentVo.b("idType", AppConfig.idTypes[4]);
						adultSegmentVo.b("id", AppConfig.idNumbers[4]);
						adultSegmentVo.b("name", AppConfig.passengerNames[4]);
						adultSegmentVo.b("phone", AppConfig.passengerPhones[4]);
						if (AppConfig.arrIsChild[4])
							adultSegmentVo.b("isChild", "Y");
						serviceParam.b("adultSegments", adultSegmentVo);
						if (AppConfig.ticketNum == 6) {
							adultSegmentVo = new h(
									namespace, "adultSegmentVo");
							adultSegmentVo.b("idType", AppConfig.idTypes[5]);
							adultSegmentVo.b("id", AppConfig.idNumbers[5]);
							adultSegmentVo.b("name", AppConfig.passengerNames[5]);
							adultSegmentVo.b("phone", AppConfig.passengerPhones[5]);
							if (AppConfig.arrIsChild[5])
								adultSegmentVo.b("isChild", "Y");
							serviceParam.b("adultSegments",
									adultSegmentVo);
						}
					}
				}
			}
		}

		// 航空信息
		h airSegmentVo = new h(namespace,
				"airSegmentVo");
		// Flight details go in airSegmentVo. tktNum repeats ticketNum, so the ticket count matches
		// the number of adultSegments entries only for values from 1 to 6.
		airSegmentVo.b("airline", AppConfig.airNo);
		airSegmentVo.b("depTime", AppConfig.airDepartureTime);
		airSegmentVo.b("orgAirport", AppConfig.airOrgCity);
		airSegmentVo.b("dstAirport", AppConfig.airDstCity);
		airSegmentVo.b("fltClass", AppConfig.airFltClass);
		airSegmentVo.b("tktNum", AppConfig.ticketNum);// 变动值
		airSegmentVo.b("orgTerm", AppConfig.airOrgTerm);
		airSegmentVo.b("dstTerm", AppConfig.airDstTerm);
		Log.e("FinalContent.arrIsCode", "FinalContent.arrIsCode"
				+ AppConfig.arrIsCode + "    " + AppConfig.disCode);

		// discountRate is added to airSegmentVo only when arrIsCode is true, but serviceParam
		// below always receives disCode as discountRate.
		if (AppConfig.arrIsCode) {
			airSegmentVo.b("discountRate",
					AppConfig.disCode);
		}

		serviceParam.b("airSegments", airSegmentVo);

		// serviceParamVo
		serviceParam.b("contactName", AppConfig.contactName);
		serviceParam.b("contactinfo", AppConfig.contactPhoneNum);

		// 判断是否需要消费
		if (isConsume) {
			serviceParam.b("consumeType", AppConfig.consumeType);
			serviceParam.b("amount", AppConfig.consumeAmount);
		}

		// 判断是否需要座位选择
		if (AppConfig.passengerTypes[2].equals("4")) {
			serviceParam.b("bookSeatChoice",
					AppConfig.currentOrderId);
			Log.e("addProperty", "折扣" + AppConfig.currentOrderId);
		}
		// insuranceVo
		h insuranceVo = new h(namespace,
				"insuranceVo");
		// Insurance entries mirror the passenger nesting: one insuranceVo per passenger under the
		// repeated property insurances, with the same indices and the same ticketNum tests. Each
		// entry carries that passenger's insuranceCounts value and the flight number airNo.
		insuranceVo.b("idType", AppConfig.idTypes[0]);
		insuranceVo.b("identification", AppConfig.idNumbers[0]);
		insuranceVo.b("name", AppConfig.passengerNames[0]);
		insuranceVo.b("phone", AppConfig.passengerPhones[0]);
		insuranceVo.b("insuranceCount", AppConfig.insuranceCounts[0]);
		insuranceVo.b("flightNo", AppConfig.airNo);
		serviceParam.b("insurances", insuranceVo);

		if (AppConfig.ticketNum > 1) {
			insuranceVo = new h(namespace,
					"insuranceVo");
			insuranceVo.b("idType", AppConfig.idTypes[1]);
			insuranceVo.b("identification", AppConfig.idNumbers[1]);
			insuranceVo.b("name", AppConfig.passengerNames[1]);
			insuranceVo.b("phone", AppConfig.passengerPhones[1]);
			insuranceVo.b("insuranceCount", AppConfig.insuranceCounts[1]);
			insuranceVo.b("flightNo", AppConfig.airNo);
			serviceParam.b("insurances", insuranceVo);

			if (AppConfig.ticketNum > 2) {
				insuranceVo = new h(namespace,
						"insuranceVo");
				insuranceVo.b("idType", AppConfig.idTypes[2]);
				insuranceVo.b("identification", AppConfig.idNumbers[2]);
				insuranceVo.b("name", AppConfig.passengerNames[2]);
				insuranceVo.b("phone", AppConfig.passengerPhones[2]);
				insuranceVo.b("insuranceCount", AppConfig.insuranceCounts[2]);
				insuranceVo.b("flightNo", AppConfig.airNo);
				serviceParam.b("insurances", insuranceVo);

				if (AppConfig.ticketNum > 3) {
					insuranceVo = new h(namespace,
							"insuranceVo");
					insuranceVo.b("idType", AppConfig.idTypes[3]);
					insuranceVo.b("identification", AppConfig.idNumbers[3]);
					insuranceVo.b("name", AppConfig.passengerNames[3]);
					insuranceVo.b("phone", AppConfig.passengerPhones[3]);
					insuranceVo.b("insuranceCount", AppConfig.insuranceCounts[3]);
					insuranceVo.b("flightNo", AppConfig.airNo);
					serviceParam.b("insurances", insuranceVo);

					if (AppConfig.ticketNum > 4) {
						insuranceVo = new h(namespace,
								"insuranceVo");
						insuranceVo.b("idType", AppConfig.idTypes[4]);
						insuranceVo.b("identification", AppConfig.idNumbers[4]);
						insuranceVo.b("name", AppConfig.passengerNames[4]);
						insuranceVo.b("phone", AppConfig.passengerPhones[4]);
						insuranceVo.b("insuranceCount", AppConfig.insuranceCounts[4]);
						insuranceVo.b("flightNo", AppConfig.airNo);
						serviceParam.b("insurances", insuranceVo);

						// Written as 6 == ticketNum, this is the same test as the passenger
						// branch's ticketNum == 6, so both lists always stop at the same index.
						if (6 == AppConfig.ticketNum) {
							insuranceVo = new h(namespace,
									"insuranceVo");
							insuranceVo.b("idType", AppConfig.idTypes[5]);
							insuranceVo.b("identification", AppConfig.idNumbers[5]);
							insuranceVo.b("name", AppConfig.passengerNames[5]);
							insuranceVo.b("phone", AppConfig.passengerPhones[5]);
							insuranceVo.b("insuranceCount", AppConfig.insuranceCounts[5]);
							insuranceVo.b("flightNo", AppConfig.airNo);
							serviceParam.b("insurances", insuranceVo);
						}
					}
				}
			}
		}
		serviceParam.b("ticketType", AppConfig.ticketType);
		serviceParam.b("planeType", AppConfig.planeType);
		serviceParam.b("ticketPlatformType", AppConfig.ticketPlatformType);
		// merchant_id is included only when isNeedMerchantId is true; otherwise orderMerchantId is
		// ignored.
		if (isNeedMerchantId) {
			serviceParam.b("merchant_id", orderMerchantId);
		}

		serviceParam.b("discountRate", AppConfig.disCode);
		Log.d("FinalContent.R_disCode", "disCode = " + AppConfig.disCode);

		// 订单详细信息 PriceDetailVo
		h priceDetailVo = new h(namespace,
				"priceDetail");
		priceDetailVo.b("ibePrice", AppConfig.ibePrice);

		priceDetailVo.b("buildFee", AppConfig.buildFee);
		priceDetailVo.b("oilFee", AppConfig.oilFee);
		priceDetailVo.b("profits", AppConfig.profits);
		// With ibePrice 800 and thirdTicketPrice 760, a consuming order sends 800 as
		// thirdTicketPrice and any other order sends 760.
		if (isConsume) {
			priceDetailVo.b("thirdTicketPrice", AppConfig.ibePrice);
		} else {
			priceDetailVo.b("thirdTicketPrice", AppConfig.thirdTicketPrice);
		}
		serviceParam.b("priceDetail", priceDetailVo);

		// 推送信息
		h recordPushMesVo = new h(namespace,
				"notificationVo");
		// notificationVo is filled from fixed literals, except user_mobile and user_name, which
		// come from AppConfig's contact fields.
		recordPushMesVo.b("arrive_airport", "");
		recordPushMesVo.b("arrive_terminal", "");
		recordPushMesVo.b("create_time", "");
		recordPushMesVo.b("depart_airport", "");
		recordPushMesVo.b("depart_date", "2012-08-31");
		recordPushMesVo.b("depart_terminal", "");
		recordPushMesVo.b("dst", "SHA");
		recordPushMesVo.b("fid", "");
		recordPushMesVo.b("dst", "");
		recordPushMesVo.b("flight_number", "MU5102");
		recordPushMesVo.b("id", "");
		recordPushMesVo.b("order_id", "");
		recordPushMesVo.b("org", "PEK");
		recordPushMesVo.b("passenger_name", "");
		recordPushMesVo.b("response", "");
		recordPushMesVo.b("status", "");
		recordPushMesVo.b("ticket_id", "");
		recordPushMesVo.b("type", "1");
		recordPushMesVo.b("update_time", "");
		recordPushMesVo.b("user_mobile", AppConfig.contactPhoneNum);
		recordPushMesVo.b("user_name", AppConfig.contactName);
		serviceParam.b("notificationVo", recordPushMesVo);
		// A new order sends orderNumber, pnrIndex and ticketNumbers unfilled, while
		// buildOrderRequest puts an existing order id in orderNumber instead.
		serviceParam.b("orderNumber", "");
		serviceParam.b("pnrIndex", "");
		serviceParam.b("ticketNumbers", "");

		h policyVo = new h(namespace,
				"tns:policyVo");
		policyVo.b("plcId", AppConfig.polPlcId);
		policyVo.b("disc", AppConfig.polDisc);
		policyVo.b("extReward", AppConfig.polExtReward);
		policyVo.b("ibePrice", AppConfig.ibePrice);
		serviceParam.b("policy", policyVo);

		h tripTicketVo = new h(namespace,
				"tripTicketVo");
		// type and address come from the parameters, and name, phone and zipCode from AppConfig's
		// contact fields. buildOrderRequest sends the same five fields.
		tripTicketVo.b("type", Str_expressType);
		tripTicketVo.b("address", Str_mailAddress);
		tripTicketVo.b("name", AppConfig.contactName);
		tripTicketVo.b("phone", AppConfig.contactPhoneNum);
		tripTicketVo.b("zipCode", AppConfig.zipCode);

		serviceParam.b("tripTicket", tripTicketVo);

		// serviceParam is attached last, once every nested part is complete. The returned h is
		// then ready for saveOrders.
		rpc.b("arg2", serviceParam);

		Log.d("Bill", "下单接口 ——发送参数: " + rpc.toString());
		return rpc;
	}

	/**
	 * 功能：构建已有订单的下单请求（补交行程单邮寄信息），serviceParam.orderNumber 为已有订单号
	 * 
	 * @param userId
	 * @param orderId 已有订单号
	 * @param isNeedMerchantId
	 * @param orderMerchantId
	 * @param Str_expressType
	 * @param Str_mailAddress
	 * @return 下单请求
	 */
	public static h buildOrderRequest(String userId, String orderId,
			boolean isNeedMerchantId, String orderMerchantId,
			String Str_expressType, String Str_mailAddress) {
		String namespace = new String(Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT));

		// Builds a smaller saveOrders request with only arg0 and arg2. There is no arg1
		// servicePackageVo and no passenger, flight, price or insurance part. The only order
		// reference it carries is orderId in serviceParam.orderNumber.
		h rpc = new h(namespace, "saveOrders");
		rpc.b("arg0", userId); // 用户id

		h serviceParam = new h(namespace, "serviceParam");
		if (isNeedMerchantId) {
			serviceParam.b("merchant_id", orderMerchantId);
		}
		// Unlike buildSaveOrdersRequest, orderNumber holds the caller's orderId; merchant_id again
		// depends on isNeedMerchantId.
		serviceParam.b("orderNumber", orderId);

		h tripTicketVo = new h(namespace, "tripTicketVo");
		tripTicketVo.b("type", Str_expressType);
		tripTicketVo.b("address", Str_mailAddress);
		tripTicketVo.b("name", AppConfig.contactName);
		tripTicketVo.b("phone", AppConfig.contactPhoneNum);
		tripTicketVo.b("zipCode", AppConfig.zipCode);
		serviceParam.b("tripTicket", tripTicketVo);

		rpc.b("arg2", serviceParam);

		Log.d("Bill", "已有订单下单接口 ——发送参数: " + rpc.toString());
		return rpc;
	}

	/**
	 * 功能：部分退票申请
	 */
	public static h updateOrderAndTicket(String orderNo,
			String[] ticketCodes, String msg, int validate, int type)
			throws IOException {
		String namespace = new String(Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT));
		Log.i("DebugInfo", "命名空间：" + namespace);

		Log.i("DebugInfo", "web服务地址2.0正式：" + "http://app.example/flight/WebServices/FlightTicketManagerService");
		String soapAction = namespace + "updateOrderAndTicket";
		// The envelope is created before the body exists; b is assigned only after all three
		// properties have been added.
		j envelope = new j(110);
		h soapObject = new h(namespace,
				"updateOrderAndTicket");
		soapObject.b("arg0", orderNo);
		// 票号以逗号分隔
		String strTicketCode = "";
		// Joins the codes with commas and no trailing comma: A, B and C give "A,B,C", and a single
		// code is sent unchanged. An empty array leaves strTicketCode as initialized. A null array
		// throws NullPointerException at the length check, before any request is made.
		for (int i = 0; i < ticketCodes.length; i++) {
			strTicketCode += ticketCodes[i];
			if (i != ticketCodes.length - 1) {
				strTicketCode += ",";
			}
		}

		Log.e("部分退票，申请成功", "strTicketCode = " + strTicketCode);

		// arg0 carries the order number, arg1 the joined codes and arg2 msg, in that positional
		// order.
		soapObject.b("arg1", strTicketCode);
		soapObject.b("arg2", msg);

		envelope.b = soapObject;

		// Created outside the try with d left unchanged. Only a b is caught, so IOException from
		// the call propagates.
		a_2 androidHttpTransport = new a_2("http://app.example/flight/WebServices/FlightTicketManagerService", 60 * 1000);
		h creditPay = null;
		try {
			androidHttpTransport.a(soapAction, envelope);
			Log.i("DebugInfo", "End calling");

			creditPay = (h) envelope.a();

			Log.i("DebugInfo", "打印返回内容：  " + creditPay.toString());

			Log.i("DebugInfo", "属性个数：  " + String.valueOf(creditPay.a_()));

			Log.i("DebugInfo", "code:  " + creditPay.a_(0));

		} catch (b e) {
			e.printStackTrace();
		}
		return creditPay;
	}

	/***
	 * 功能：构建支付请求
	 * 
	 */
	public static h buildPayRequest() {
		String namespace = new String(Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT));
		Log.i("DebugInfo", "命名空间：" + namespace);

		// Order, passenger, amount and bank values are copied from AppConfig into locals without
		// any check; whatever AppConfig holds at this moment is what gets sent.
		String order_number = AppConfig.orderNum;
		String passenger_name = AppConfig.passengerName;

		Log.d("LL", " R_amountStr = " + AppConfig.amountStr);
		String amount = AppConfig.amountStr;

		Log.d("LL", " orderNum = " + AppConfig.orderNum);
		String mobile = AppConfig.mobileStr;

		Log.d("LL", " P_mobileStr = " + AppConfig.mobileStr);

		String bank_number = AppConfig.bankNumber;
		Log.d("LL", " P_bank_numberStr set");
		String bank_name = AppConfig.bankName;
		Log.d("LL", "P_bank_nameStr = " + AppConfig.bankName);
		String bank_identify = AppConfig.bankIdentify;
		Log.d("LL", " P_Bank_identifyStr set");
		String id_type = AppConfig.idTypeStr;
		Log.d("LL", " P_id_typeStr = " + AppConfig.idTypeStr);
		String bank_city = AppConfig.bankCity;
		Log.d("LL", " P_bank_cityStr = " + AppConfig.bankCity);
		String bank_address = AppConfig.bankAddress;
		Log.d("LL", " P_bank_addressStr set");

		// 指定webService的命名空间和调用的方法名
		h rpc = new h(namespace, "pay");

		// The outer h named pay holds a single arg0, which is a second h also named pay that
		// carries the payment fields. pay() sends this two-level object as the body.
		h soAbname = new h(namespace,
				"pay");
		soAbname.b("order_number", order_number);
		soAbname.b("mobile", mobile);
		soAbname.b("passenger_name", passenger_name);
		// description is a fixed literal; every other payment field comes from AppConfig.
		soAbname.b("description", "飞翔机票");
		soAbname.b("amount", amount);
		soAbname.b("bank_number", bank_number);
		soAbname.b("bank_name", bank_name);
		soAbname.b("bank_identify", bank_identify);
		soAbname.b("bank_city", bank_city);
		soAbname.b("id_type", id_type);
		soAbname.b("bank_address", bank_address);

		rpc.b("arg0", soAbname);

		// Only order_number is logged here, not the bank fields.
		Log.d("Bill", "支付接口 ——发送参数: order_number=" + order_number);

		return rpc;

	}

	/****
	 * 支付接口
	 * 
	 */

	public static h pay(final h request)
			throws IOException {
		String namespace = new String(Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT));
		Log.i("DebugInfo", "命名空间：" + namespace);

		Log.i("DebugInfo", "web服务地址2.0正式：" + "http://service.example/payment/WebServices/PaymentService");
		String soapAction = namespace + "pay";

		j envelope = new j(110);

		// request is sent unchanged. buildPayRequest returns an h named pay, which matches this
		// soapAction.
		envelope.b = request;
		Log.d("Bill", "支付接口 envelop------->" + envelope.toString());
		h result = null;

		try {
			// Payments go to PaymentService, the same endpoint umPay uses, with d set to true in
			// both.
			a_2 androidHttpTransport = new a_2("http://service.example/payment/WebServices/PaymentService", 60 * 1000);
			androidHttpTransport.d = true;
			Log.d("Bill", " ht creat");

			androidHttpTransport.a(soapAction, envelope);
			Log.d("Bill", "支付接口 ht-------->call");
			// 获取返回结果
			result = (h) envelope.a();
			Log.d("Bill", "支付接口返回结果：" + result.toString());

		} catch (b e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 功能：获取用户机票订阅
	 * 
	 * @param userId
	 * @return 服务器返回结果
	 */
	public static h getSubscribeByUserId(String userId) throws IOException {
		String namespace = new String(Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT));
		Log.i("DebugInfo", "命名空间：" + namespace);
		Log.i("DebugInfo", "web服务地址2.0正式：" + "http://app.example/flight/WebServices/FlightSubscribeManagerService");

		String soapAction = namespace + "getSubscribeByUserId";

		h soapObject = new h(soapAction,
				"getSubscribeByUserId");
		soapObject.b("arg0", userId);
		Log.i("DebugInfo", "参数值： " + soapObject.toString());

		j envelope = new j(110);
		envelope.b = soapObject;

		Log.i("DebugInfo", "信封内容：" + envelope.toString());

		// URL-only a_2 with d unchanged, built the same way as in cancelSubscribe.
		a_2 androidHttpTransport = new a_2("http://app.example/flight/WebServices/FlightSubscribeManagerService");
		h airTicket = null;
		try {
			androidHttpTransport.a(soapAction, envelope);
			Log.i("DebugInfo", "End calling");

			airTicket = (h) envelope.a();
			Log.i("DebugInfo", "打印返回内容" + airTicket.toString());

			Log.i("DebugInfo", "属性个数：" + String.valueOf(airTicket.a_()));
		} catch (Exception e) {
			e.printStackTrace();
			airTicket = null;
		}
		return airTicket;
	}

	/****
	 * 联动优势支付接口
	 * 
	 */
	public static h umPay() throws IOException {
		String namespace = new String(Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT));
		Log.i("DebugInfo", "命名空间：" + namespace);

		Log.i("DebugInfo", "web服务地址2.0正式：" + "http://service.example/payment/WebServices/PaymentService");
		String soapAction = namespace + "umPay";
		// 指定webService的命名空间和调用的方法名
		h creditPay = new h(namespace,
				"umPay");

		// 设置需调用WebService接口需要传入的参数
		creditPay.b("arg0", AppConfig.orderNum);

		String realPayAmousStr = "9999"; // 初始值，金额无法解析时不发送请求
		try {
			// amountStr must parse as a whole number, which is then multiplied by 100, so "25"
			// becomes "2500" and a value such as "25.5" makes parseInt throw. The int product
			// wraps once amountStr exceeds 21474836: 21474837 gives a negative result.
			realPayAmousStr = String.valueOf(100 * Integer
					.parseInt(AppConfig.amountStr));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		creditPay.b("arg1", realPayAmousStr);

		j envelope = new j(110);

		envelope.b = creditPay;
		Log.d("DebugInfo", "支付接口 envelop------->" + envelope.toString());
		Log.d("DebugInfo", "支付接口 envelop------->" + realPayAmousStr);
		Log.d("DebugInfo", "支付接口 envelop------->" + AppConfig.amountStr);

		h result = null;
		// This handler catches every Exception, IOException included, so a failed call returns
		// null rather than throwing.
		try {

			a_2 androidHttpTransport = new a_2("http://service.example/payment/WebServices/PaymentService", 60 * 1000);
			androidHttpTransport.d = true;

			androidHttpTransport.a(soapAction, envelope);

			Log.d("DebugInfo", "支付接口 ht-------->call");
			result = (h) envelope.a();
			Log.d("DebugInfo", "支付接口返回结果：" + result.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 功能：退票请求
	 */
	public static h refund4TicketOrder(h request)
			throws IOException {
		String namespace = new String(Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT));
		Log.i("DebugInfo", "命名空间：" + namespace);

		Log.i("DebugInfo", "web服务地址2.0正式：" + "http://app.example/flight/WebServices/FlightTicketManagerService");
		String soapAction = namespace + "refund4TicketOrder";
		// request.toString() runs before the envelope is built, so a null request throws
		// NullPointerException here. The caller supplies the complete body.
		Log.i("DebugInfo", "参数值： " + request.toString());

		j envelope = new j(110);
		envelope.b = request;
		// d is left unchanged and only a b is caught below, so IOException from the call reaches
		// the caller.
		a_2 androidHttpTransport = new a_2("http://app.example/flight/WebServices/FlightTicketManagerService", 60 * 1000);
		h creditPay = null;
		try {
			androidHttpTransport.a(soapAction, envelope);
			Log.i("DebugInfo", "End calling");

			creditPay = (h) envelope.a();

			Log.i("DebugInfo", "打印返回内容：  " + creditPay.toString());

			Log.i("DebugInfo", "属性个数：  " + String.valueOf(creditPay.a_()));

			Log.i("DebugInfo", "code:  " + creditPay.a_(0));

		} catch (b e) {
			e.printStackTrace();
		}
		return creditPay;
	}

	/**
	 * 功能：删除订阅
	 * 
	 * @param subscribeId
	 * @return 服务器返回结果
	 */
	public static h cancelSubscribe(String subscribeId) throws IOException {
		String namespace = new String(Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT));
		Log.i("DebugInfo", "命名空间：" + namespace);
		Log.i("DebugInfo", "web服务地址2.0正式：" + "http://app.example/flight/WebServices/FlightSubscribeManagerService");

		String soapAction = namespace + "cancelSubscribe";

		h soapObject = new h(soapAction,
				"cancelSubscribe");
		soapObject.b("arg0", subscribeId);
		Log.i("DebugInfo", "参数值： " + soapObject.toString());

		j envelope = new j(110);
		envelope.b = soapObject;

		Log.i("DebugInfo", "信封内容：" + envelope.toString());

		// Same shape as getSubscribeByUserId: URL-only a_2, d unchanged, and every exception
		// becomes a null return.
		a_2 androidHttpTransport = new a_2("http://app.example/flight/WebServices/FlightSubscribeManagerService");
		h airTicket = null;
		try {
			androidHttpTransport.a(soapAction, envelope);
			Log.i("DebugInfo", "End calling");

			airTicket = (h) envelope.a();
			Log.i("DebugInfo", "打印返回内容" + airTicket.toString());
		} catch (Exception e) {
			e.printStackTrace();
			airTicket = null;
		}
		return airTicket;
	}

	/**
	 * 功能：获取订单
	 * 
	 * @param orderId
	 * @return 服务器返回结果
	 * @throws IOException
	 */
	public static h getOrder(String orderId)
			throws IOException {
		String namespace = new String(Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT));
		Log.i("DebugInfo", "命名空间：" + namespace);
		// Order lookups use the ordersearch endpoint, which getOrderDetail shares.
		Log.i("DebugInfo", "web服务地址2.0正式：" + "http://app.example/flight/WebServices/ordersearch");

		String soapAction = namespace + "getOrder";

		h soapObject = new h(soapAction,
				"getOrder");
		soapObject.b("arg0", orderId);

		Log.i("DebugInfo", "参数值： " + soapObject.toString());
		j envelope = new j(110);
		envelope.b = soapObject;

		Log.i("DebugInfo", "信封内容：" + envelope.toString());

		h searchOrder = null;
		try {
			a_2 androidHttpTransport = new a_2(
					"http://app.example/flight/WebServices/ordersearch", 60 * 1000);
			androidHttpTransport.a(soapAction, envelope);
			Log.i("DebugInfo", "End calling");

			// 获取返回的数据
			searchOrder = (h) envelope.a();
			Log.i("DebugInfo", "打印返回内容" + searchOrder.toString());
			// Logs a_() minus one under the order-count label; the returned h itself is not
			// adjusted.
			Log.i("DebugInfo", "订单个数:"
					+ String.valueOf(searchOrder.a_() - 1));

		} catch (b e) {
			e.printStackTrace();
			// The explicit null matters only when a b is raised after envelope.a() has assigned
			// searchOrder. A b from the call itself leaves it at its initial null anyway.
			searchOrder = null;
		}

		return searchOrder;
	}

	/**
	 * 功能：获取订单详情
	 * 
	 * @param orderId
	 * @return 服务器返回结果
	 * @throws IOException
	 */
	public static h getOrderDetail(String orderId)
			throws IOException {
		String namespace = new String(Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT));
		Log.i("DebugInfo", "命名空间：" + namespace);
		Log.i("DebugInfo", "web服务地址2.0正式：" + "http://app.example/flight/WebServices/ordersearch");

		String soapAction = namespace + "getOrderDetail";

		h soapObject = new h(soapAction,
				"getOrderDetail");
		// Same request shape as getOrder, which differs only in the method name; both send orderId
		// as arg0.
		soapObject.b("arg0", orderId);

		Log.i("DebugInfo", "参数值： " + soapObject.toString());
		j envelope = new j(110);
		envelope.b = soapObject;

		Log.i("DebugInfo", "信封内容：" + envelope.toString());

		a_2 androidHttpTransport = new a_2(
				"http://app.example/flight/WebServices/ordersearch", 60 * 1000);
		h searchOrder = null;
		try {
			androidHttpTransport.a(soapAction, envelope);
			Log.i("DebugInfo", "End calling");

			searchOrder = (h) envelope.a();
			Log.i("DebugInfo", "打印返回内容" + searchOrder.toString());

		} catch (b e) {
			e.printStackTrace();
			searchOrder = null;
		}

		return searchOrder;
	}

	/***
	 * 功能：获取商家ID
	 * 
	 * @param userId
	 *            用户ID
	 * @return 服务器返回结果
	 * @throws IOException
	 */
	public static h getMerchantID(String userId)
			throws IOException {
		String namespace = new String(Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT));

		Log.i("DebugInfo", "web服务地址全部2.0正式：" + "http://service.example/user/WebServices/user");

		String soapAction = namespace + "getMerchantID";// soapAction 形如：namespce + method
		// 指定webService的命名空间和调用的方法名
		h soapObject = new h(namespace,
				"getMerchantID");

		// userId is sent as arg0 to the user endpoint shared with getTempUser, requestCaptcha,
		// checkDESKey and activate.
		soapObject.b("arg0", userId);

		j envelope = new j(110);
		envelope.b = soapObject;

		Log.d("DebugInfo", "信封内容：" + envelope.toString());
		h creditPay = null;
		try {
			a_2 androidHttpTransport = new a_2("http://service.example/user/WebServices/user", 60 * 1000);
			androidHttpTransport.d = true;
			androidHttpTransport.a(soapAction, envelope);
			// 获取返回信息
			creditPay = (h) envelope.a();
			Log.e("DebugInfo", "返回的所有数据:" + creditPay.toString());
			Log.e("DebugInfo", "返回的所有数据:" + creditPay.toString());
		} catch (b e) {
			e.printStackTrace();
		}
		// Null only when a b was caught; an IOException from the call reaches the caller.
		return creditPay;
	}
}
