/*
 * Holds the app's shared mutable state as public static fields that every screen reads and writes
 * directly. It covers search criteria, flight and airport detail text, passenger slots, order and
 * payment details, and trip-type constants. Nothing here is synchronized or wrapped in objects, so
 * a value set on one screen stays visible to all others while the process lives. The values return
 * to these defaults when a new process starts. Counts, prices and page numbers are mostly kept as
 * strings, so readers must parse them. The per-passenger arrays are parallel: index n in each
 * refers to the same passenger.
 */
package cn.net.fennonix.flight.utils;

import java.util.List;

import cn.net.fennonix.flight.activity.R;

public class AppConfig {
	// Common variable
	// 公共变量
	public static String  departureCity = "", arrivalCity = "";		// 出发城市，到达城市
	public static String flightDate = "";		// 出发（返回）日期
	public static boolean isLoggedIn = false;	// 是否已登录
	/**
	 * Each toast method of LoadingDialogHelper clears this, so a timeout, no-network or connecting
	 * notice also ends the in-progress state.
	 */
	public static boolean requestInProgress = false;	// 请求数据
	public static boolean hasNetwork = false;		// 有网络连接
	public static boolean isRefreshing = false;		// 下拉在刷新
	public static boolean isCancelled = false;		// 取消
	public static boolean isDebugMode = false;		// 调试模式
	public static String ticketType = "ticket";		// 票种
	/**
	 * Kept as an int, while childCount and infantCount below are strings; arithmetic across them
	 * needs parsing first.
	 */
	public static int passengerCount = 1;		// 乘客人数
	public static String flightCode = "DD9999";		// 航班号
	public static String cabinClass = "";	// 舱位
	public static String passengerName = "";		// 乘机人姓名
	public static String idNumber = "";		// 乘机人证件号码
	public static String departureTerminal = "T99";	// 出发机场航站楼
	public static String arrivalTerminal = "T99";	// 到达机场航站楼
	public static String lowTimeLimit = "33:00";		// 起飞时间下限
	public static String highTimeLimit = "44:00";		// 起飞时间上限
	public static String fareClass = "Y";	// 舱位
	public static String minPrice = "0", maxPrice = "0";
	public static String childCount = "0";	// 儿童人数
	public static String maxAmount = "10000";
	public static String infantCount = "0";	// 婴儿人数
	public static String upperLimit = "10000", discountRate = "100";
	
	// Advanced Detailed Information
	// 国内航班详细信息
	public static String flightTime = "--", arrivalTime = "--";
	public static String priceText = "--", statusText = "--";
	/**
	 * Resolved from the generated resource class when AppConfig is first loaded.
	 */
	public static int loadingDrawableId = R.drawable.b_20; // 获取天气图标时的默认图标
	public static String temperatureText = "-- --°", weatherText = "--";
	// 国内机场详细信息
	public static String airportName = "--";
	// 国内航班查询
	public static String dateText = "----"; 
	
	public static String pageSize = "10";		// 每次最多返回航班信息数
	public static String permissionMask = "111111";
	public static String stopCount = "0";		// 经停次数
	public static String transferCount = "0";	// 中转次数
	public static String sortType = "0";	// 输出结果排列顺序
	public static String filterType = "0";
	/**
	 * Starts at "1", so paging counts from one rather than zero.
	 */
	public static String currentPage = "1";		// 当前页数
	public static String cityFrom = "1";		// 出发城市
	public static String cityTo = "";			// 到达城市
	public static String cityCode = "";	// 市内交通终点城市
	public static String carrierName = "";	// 已选的航空公司
	public static String carrierCode = "";	// 已选的航空公司二字代码
	public static String tempCode = "";
	public static String seatFlags = "";	// 已选的座位等级标志，可多选
	public static String cabinType = "";
	
	public static int selectedTab = 0;			// 已选择的Tab

	// Passager variable 乘机人信息
	public static String[] passengerTypes = {"1", "1", "1", "1", "1", "1"};		// 乘客类型：1表示成人，2表示儿童，3表示婴儿
	public static String currentOrderId = "";	// 当前订单号
	public static String[] passengerNames = {"", "", "", "", "", ""} ;		// 乘客姓名
	public static String[] passengerIds = {"", "", "", "", "", ""} ;	// 乘客身份
	public static String[] passengerTickets = {"", "", "", "", "", ""} ;	// 乘客票号
	public static String[] passengerPhones = {"", "", "", "", "", ""} ;	// 乘客电话
	public static String[] passengerBirthdays = {"", "", "", "", "", ""} ;	// 乘客出生日期
	/**
	 * Both flag arrays start all false, Java's default for a new boolean array.
	 */
	public static boolean[] passengerChecked = new boolean[6];
	public static boolean[] passengerSelected = new boolean[6];
	public static boolean isOrderSubmitted = false;

	// Refund variable 退票信息
	public static boolean orderNo = false;		// 是否有未出机票记录
	
	// Payment variable 支付
	public static String payUrl = "";
	public static String payAmount = "";	// 支付金额
	public static String insuranceCode = "";	// 保险代码
	public static String contactPhone = "";		// 联系电话
	public static String defaultPin = "300300";	// 默认支付密码
	public static boolean isPayEnabled = false;		// 是否开启分销商支付功能
	public static String payType = "1";			// 支付类型
	public static String bankName = "";		// 银行名称
	public static String payChannel = "1";	// 支付渠道
	public static String cardNo = "";				// 信用卡卡号
	public static String cardPwd = "";				// 信用卡密码
	public static String cardHolder = "";			// 信用卡持卡人姓名
	public static String cardExpiry = "";			// 信用卡有效期
	public static String cardCvv = "";				// 信用卡验证码
	public static String couponCode = "";	// 优惠券编号
	public static String couponAmount = "";	// 优惠券面额
	public static String voucherNo = "";  // 代金券编号
	public static String voucherType = "";  // 代金券类型
	public static String receiptTitle = "";	// 行程单抬头
	public static String receiptAddress = "";	// 行程单投递地址
	public static String receiptNo = ""; // 快递公司运单号
	
	/**
	 * One count per passenger slot, matching the six-entry arrays above.
	 */
	public static int[] seatCounts = {999, 999, 999, 999, 999, 999};	// 座位数目
	
	// Other Setting 其他
	public static String downloadUrl = "http://service.example/user/download.jsp?CODE=28";
	public static String shortUrl = "http://short.example/download";
	
	// 航程类型
	public static int typeStandard = 3, typeTransfer = 2;	// 单程：标准（文本显示），中转（图形显示）
	public static int typeRoundTrip = 4, typeOpenJaw = 5;	// 往返，缺口
	public static int typeGroup = 6;			// 联程

	// Flight variable
	public static List flightList, seatList;		// 航班信息，舱位信息	
	
	// 图片显示
	public static com.a.a.a.a_2 imageLoader;

	// 下单、支付接口读取的订单信息
	public static String contactName = "", contactPhoneNum = "";	// 联系人姓名，联系人电话
	public static String airNo = "", airDepartureTime = "", airOrgCity = "", airDstCity = "";	// 航班号，出发时间，出发、到达机场三字码
	public static String airFltClass = "", airOrgTerm = "", airDstTerm = "";	// 舱位，出发、到达航站楼
	public static String planeType = "", ticketPlatformType = "";	// 机型，第三方平台
	public static String ibePrice = "", buildFee = "", oilFee = "", profits = "", thirdTicketPrice = "";	// 价格明细
	public static String polPlcId = "", polDisc = "", polExtReward = "", disCode = "";	// 政策id，返点，奖励，折扣
	public static String consumeType = "", consumeAmount = "";	// 积分消费类型，金额
	public static String mailAddress = "", mailName = "", mailPhoneNum = "", zipCode = "";	// 行程单邮寄
	/**
	 * Defaults to 1, like passengerCount; the arrays below still hold six slots whatever its
	 * value.
	 */
	public static int ticketNum = 1;	// 乘机人数
	public static String[] idTypes = {"", "", "", "", "", ""};	// 乘客证件类型
	public static String[] idNumbers = {"", "", "", "", "", ""};	// 乘客证件号码
	public static String[] insuranceCounts = {"", "", "", "", "", ""};	// 乘客保险份数
	public static boolean[] arrIsChild = new boolean[6];	// 是否儿童
	public static boolean arrIsCode = false;	// 是否有折扣代码
	public static String orderNum = "", amountStr = "";	// 支付的订单号，金额
	public static String mobileStr = "", bankNumber = "", bankIdentify = "", idTypeStr = "";	// 储蓄卡支付信息
	public static String bankCity = "", bankAddress = "";

	// 订票：支付成功页(PaySuccessActivity)的启动标志，储蓄卡为 typeGroup，积分为 typeRoundTrip
	public static int payStatusFlag = 2, payStatusFlag2 = 3;	// 企业支付，第三方支付（联动优势、支付宝）
}
