/*
 * Runs the app's main menu: it wires the flight search, low-price subscription and
 * activation/my-center buttons, reads the stored user state, starts a key task when a network is
 * present, and loads a city list whose source depends on the night-mode preference. Background
 * work never touches the UI directly. Worker runnables and tasks fill the response fields
 * (dateResponse, subscribeResponse, activationResponse) or the member-profile strings. They report
 * each outcome to messageHandler as an integer code, and the handlers then call back into methods
 * here such as handleSubscribeQuery or saveShortUrl. Profile data and the head image are cached in
 * private storage, so loadLocalData can show the last known values before the server answers.
 */
package cn.net.fennonix.flight.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.fennonix.flight.views.InfoImageView;
import cn.net.fennonix.flight.views.InfosListLayout;

import cn.net.fennonix.flight.adapter.ApiClient;
import cn.net.fennonix.flight.base.BaseActivity;
import cn.net.fennonix.flight.base.CityListTask;
import cn.net.fennonix.flight.method.ContactHolder;
import cn.net.fennonix.flight.method.UrlShortener;
import cn.net.fennonix.flight.net.NetworkTypeUtil;
import cn.net.fennonix.flight.net.WebServiceClient;
import cn.net.fennonix.flight.utils.AppConfig;
import cn.net.fennonix.flight.utils.AppHelper;
import cn.net.fennonix.flight.utils.ImageCache;
import cn.net.fennonix.flight.utils.LoadingDialogHelper;
import cn.net.fennonix.flight.utils.ToastUtil;
import a.b.a.h;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own three menu buttons, so every tap ends up in onClick and
 * is routed by view id.
 */
public class MainMenuActivity extends BaseActivity implements View.OnClickListener {

	Intent navIntent;// Activity跳转用的Intent
	public LinearLayout newsButtonContainer;// 新闻布局信息分布的按钮布局容器
	public InfosListLayout newsList;// 新闻布局的新闻容器
	public ScrollView newsScrollView;// 新闻布局的整体滚动实现
	public ProgressBar progressBar;// 新闻布局的加载进度条
	public int progress = 0;
	public int counter = 0;
	public String statusText = "";
	private RelativeLayout subscribeLayout;// 低价票订阅按钮
	private RelativeLayout flightSearchLayout;// 航班查询
	private LinearLayout activationButton;// 激活/我的中心按钮
	Dialog dialog;// 弹框
	LoadingDialogHelper progressHelper = new LoadingDialogHelper();
	private AppHelper keyHelper;
	private SimpleDateFormat dateFormat;
	private Date selectedDate;
	private static final String SYSTEM_KEY = "user_info";// 数据库键
	private static final String MY_CENTER = "my_center_info";// 数据库键
	String userId;
	private String subscribeId;
	private String subscribeStatus;
	private String orgCity;
	private String dstCity;
	private String startDate;
	private String endDate;
	private String minPrice;
	private String maxPrice;
	private String age;
	private String anotherName;
	private String city;
	private String openStatus;
	private String sex;
	private String identifyNumber;// 身份证号
	private String imgPath;
	private String phoneNum;
	String md5DesKey;
	String errorMessage;
	SharedPreferences userInfoPrefs;
	private SharedPreferences userPrefs;
	SharedPreferences prefs;
	String desKey;
	private Thread loadThread;
	private List dotContainer;
	boolean isVip;
	private boolean isNight;
	boolean initialized = true;// 初始化默认为true
	private com.google.a.a.a.bm statsTracker;

	public ApiClient apiClient;
	public CityListTask httpHelper;// 城市列表加载任务，瀑布流每添加一项都通知它
	h desKeyResult;// 通行码校验结果

	/**
	 * Runs on a new thread each time a VIP user presses the subscribe button; the progress dialog
	 * shown beforehand is left for the message handlers to dismiss.
	 */
	Runnable userInfoTask = new MainMenuServerLoader(this);

	Runnable initRunnable = new MainMenuInitRunnable(this);
	/**
	 * Started by startServerThread on its own thread, so loadMemberInfo's blocking HTTP call stays
	 * off the UI thread.
	 */
	Runnable loadRunnable = new MainMenuLoadRunnable(this);

	Handler mainMenuHandler = new MainMenuHandler(this);

	private void initUserInfo() {
		keyHelper = new AppHelper(this);
		// Same preferences file as SYSTEM_KEY. Missing values fall back to "none" and false, so a
		// fresh install is treated as a non-VIP user with no key.
		userInfoPrefs = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		userId = userInfoPrefs.getString("userId", "none");
		desKey = userInfoPrefs.getString("desKey", "none");
		isVip = userInfoPrefs.getBoolean("VIP_customer", false);

		// The hash is computed even when desKey is still the "none" default.
		md5DesKey = keyHelper.md5(desKey);

		// A network type of -1 is treated as no connection: the key task is skipped and only a
		// toast is shown.
		if (-1 != NetworkTypeUtil.getNetworkType(MainMenuActivity.this)) {
			DesKeyTask fetcher = new DesKeyTask(this);
			fetcher.execute();
		} else {
			ToastUtil.showLongMessage(this, "无网络连接");
		}

	}

	private void bindViews() {
		userPrefs = getSharedPreferences(SYSTEM_KEY, MODE_PRIVATE);
		// isNight must be read here, before loadCities runs, because it picks which city list is
		// fetched.
		isNight = userPrefs.getBoolean("bln_isNight", false);
		phoneNum = userPrefs.getString("phoneNum", "none");
		newsList = (InfosListLayout) findViewById(R.id.newsLeftLayout);
		newsScrollView = (ScrollView) findViewById(R.id.newsScrollview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		newsButtonContainer = (LinearLayout) findViewById(R.id.newsButtonPro);
		subscribeLayout = (RelativeLayout) findViewById(R.id.mainmenu_subscribe);
		flightSearchLayout = (RelativeLayout) findViewById(R.id.mainmenu_flight_search);
		activationButton = (LinearLayout) findViewById(R.id.mainmenu_activation_button);
		redPointView = (TextView) findViewById(R.id.mainmenu_redpoind);
		subscribeLayout.setOnClickListener(this);
		flightSearchLayout.setOnClickListener(this);
		activationButton.setOnClickListener(this);
		newsList.setScrollView(newsScrollView);// 这句代码很重要
		navIntent = new Intent();

		com.google.a.a.a.ao.a(this).a(true);

	}

	TextView redPointView;

	/**
	 * 低价票订阅
	 */
	private void onSubscribeClick() {
		if (isVip) {
			// userId is re-read from preferences at press time rather than reused from
			// initUserInfo, so a value stored after startup is picked up.
			userId = userPrefs.getString("userId", "none");
			Log.i("strUserId", userId);
			progressHelper.show(MainMenuActivity.this);
			loadThread = new Thread(userInfoTask);
			loadThread.start();
		} else {
			showConfirmDialog("您的手机未激活,无法低价票预约,是否立即激活？");
		}
	}

	/**
	 * 打开航班查询界面
	 */
	private void openFlightSearch() {
		navIntent.setClass(this, FlightSearchActivity.class);
		startActivity(navIntent);
		// The menu finishes itself, so it is not left on the back stack under the search screen.
		this.finish();
	}

	/**
	 * 显示访问服务器异常提示
	 * 
	 * @param subscribeResponse
	 *            服务器返回的对象
	 */
	private void showServerError(h subscribeResponse) {

		progressHelper.dismiss();
		if (subscribeResponse == null) {
			Toast.makeText(this, "服务器未知异常\nTso_SoapActive -> 为空",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this,
					"服务器未知异常\nTso_SoapActive -> " + subscribeResponse.toString(),
					Toast.LENGTH_SHORT).show();
		}
		// Clearing the shared flag lets a later request start again after this error.
		AppConfig.requestInProgress = false;
	}

	final void handleSubscribeQuery() {
		int subscribeCount;
		// The date is parsed first because both intents below carry selectedDate.
		parseSubscribeDate();

		// A null response, or one whose text form is "anyType{}", counts as an empty reply and
		// gets the failure toast. A status that is neither OK nor FAIL falls through silently,
		// with no toast and no navigation.
		if (subscribeResponse != null
				&& !"anyType{}".equals(subscribeResponse.toString())) {
			if ("FAIL".equals(subscribeResponse.d("status")
					.toString())) {
				Toast.makeText(this, "预约查询失败", Toast.LENGTH_SHORT)
						.show();
			} else {
				if ("OK".equals(subscribeResponse.d("status")
						.toString())) {
					subscribeCount = subscribeResponse.a_();
					// 取最后一条预约记录
					if (subscribeCount > 1) {
						// The last record is the one forwarded, and its fields become string
						// extras for the edit screen.
						subscribeItem = (h) subscribeResponse.a_(subscribeCount -1);
						subscribeId = subscribeItem.d("id")
								.toString();
						subscribeStatus = subscribeItem.d("status")
								.toString();
						orgCity = subscribeItem.d("orgCity")
								.toString();
						dstCity = subscribeItem.d("dstCity")
								.toString();
						startDate = subscribeItem
								.d("start_date").toString();
						endDate = subscribeItem.d("end_date")
								.toString();
						minPrice = subscribeItem.d("min_price")
								.toString();
						maxPrice = subscribeItem.d("max_price")
								.toString();
						Intent intent = new Intent(this,
								FlightSubscribeActivity.class);
						// Key 2 opens the subscription screen prefilled from an existing record;
						// the other branch sends key 1 with only the date.
						intent.putExtra("key", 2);
						intent.putExtra("id", subscribeId);
						intent.putExtra("status", subscribeStatus);
						intent.putExtra("strOrgCity", orgCity);
						intent.putExtra("strDstCity", dstCity);
						intent.putExtra("strStartDate", startDate);
						intent.putExtra("strEndDate", endDate);
						intent.putExtra("strMinPrice", minPrice);
						intent.putExtra("strMaxPrice", maxPrice);
						intent.putExtra("date", selectedDate);
						startActivity(intent);
						this.finish();
						// The slide animation is set after finish so it applies to this
						// transition.
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					} else {
						Intent intent = new Intent(this,
								FlightSubscribeActivity.class);
						intent.putExtra("key", 1);
						intent.putExtra("date", selectedDate);
						startActivity(intent);
						this.finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}
				}
			}
		} else {
			Toast.makeText(this, "预约查询失败", Toast.LENGTH_SHORT)
					.show();
		}
	}

	h subscribeResponse;
	private h subscribeItem;

	/**
	 * Leaves selectedDate at the device's current date unless dateResponse has status OK and its
	 * result parses. The pattern yyyy-M-d accepts both one- and two-digit months and days; on a
	 * ParseException the local date set below stays.
	 */
	private void parseSubscribeDate() {
		dateFormat = new SimpleDateFormat("yyyy-M-d");
		selectedDate = new Date();// 服务器日期取不到或解析失败时用本机日期
		if (dateResponse != null
				&& !"anyType{}".equals(dateResponse.toString())) {
			if ("OK".equals(dateResponse.d("status")
					.toString())) {
				String strDate = dateResponse.d("result")
						.toString();
				try {
					selectedDate = dateFormat.parse(strDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		} else {
			selectedDate = new Date();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mainmenu_flight_search: // 航班查询
			openFlightSearch();
			break;
		case R.id.mainmenu_subscribe: // 低价票预约
			onSubscribeClick();
			break;
		case R.id.mainmenu_activation_button: // 我的中心/激活
			goActivation();
			break;
		}
	}

	private void goActivation() {
		if (isVip) {
			navIntent.setClass(MainMenuActivity.this, MyCenterActivity.class);
			// The same navIntent is reused for every navigation, so its class and flags are
			// overwritten on each use.
			navIntent.setFlags(1);
			startActivity(navIntent);
			this.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			// 埋点
			try {
				// Tracking failures are swallowed so the activation screen still opens.
				statsTracker = com.google.a.a.a.n.b();
				statsTracker.a("激活", "button_press",
						"activationTracker", 1L);
			} catch (Exception ex) {
				ex.getMessage();
			}

			navIntent.setClass(MainMenuActivity.this,
					UsersActivationActivity.class);
			navIntent.setFlags(1);
			startActivity(navIntent);
			this.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	private long lastBackPressTime;

	public Handler messageHandler = new MainMenuUiHandler(this);

	// 用户获取验证码
	h activationResponse;

	h cityResponse;

	// 查询之前选着的日期
	h dateResponse;

	/**
	 * 用户激活
	 */
	private void showConfirmDialog(String message) {
		/* 定义对话框提示信息 */
		dialog = new AlertDialog.Builder(MainMenuActivity.this)
				.setTitle("提示信息")
				.setMessage(message)
				.setPositiveButton("是", new UserActivationClickListener(this))
				.setNegativeButton("否", new DismissDialogListener(this))
				.create();
		dialog.show();
	}

	/* 发送验证码 */
	final void requestActivation() {
		try {
			activationResponse = WebServiceClient.recordPhoneNum(
					phoneNum, this);
			handleActivationResponse();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			messageHandler.sendEmptyMessage(7);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			messageHandler.sendEmptyMessage(7);
		} catch (Exception e) {
			e.printStackTrace();
			messageHandler.sendEmptyMessage(8);
		}

	}

	SharedPreferences.Editor editor;

	/* 保存短URL到xml */
	final void saveShortUrl() {
		try {
			String longUrlHttp = new String(
					Base64.decode(
							"aHR0cDovL3NlcnZpY2UuYm9ydW4ubmV0LmNuOjkwOTAvYm9ydW4tdXNlci8=",
							Base64.DEFAULT));
			longUrl = longUrlHttp + ("download.jsp?CODE=") + verifyCode;
			Log.i("strLongURL", longUrl);

			shortUrl = UrlShortener.shorten(longUrl);
			// 保存到SharedPreferences
			prefs = getSharedPreferences(SYSTEM_KEY, Context.MODE_PRIVATE);
			editor = prefs.edit();
			editor.putString("shortURL", shortUrl);
			editor.putString("longURL", longUrl);
			editor.putString("Code", verifyCode);
			editor.commit();
			messageHandler.sendEmptyMessage(10);
		} catch (Exception e) {
			e.printStackTrace();
			messageHandler.sendEmptyMessage(11);
		}
	}

	/**
	 * 处理激活功能的服务器端返回
	 */
	void handleActivationResponse() {
		try {
			if (activationResponse.d("status").toString()
					.equals("OK")) {
				verifyCode = activationResponse.d("description")
						.toString();
				Log.i("strCode", verifyCode);
			} else if (activationResponse.d("status").toString()
					.equals("FAIL")) {
				progressHelper.dismiss();
				errorMessage = "获取验证码失败\n"
						+ activationResponse.d("description")
								.toString();
				messageHandler.sendEmptyMessage(12);
			}
		} catch (Exception e) {
			e.printStackTrace();
			messageHandler.sendEmptyMessage(9);
		}
		AppConfig.requestInProgress = false;
	}

	/* 从本地读取上次保存的用户信息 */
	final void loadLocalData() {
		SharedPreferences centerPrefs = getSharedPreferences(MY_CENTER, MODE_PRIVATE);
		age = centerPrefs.getString("age", "");
		anotherName = centerPrefs.getString("another_name", "");
		city = centerPrefs.getString("city", "");
		sex = centerPrefs.getString("sex", "");
		identifyNumber = centerPrefs.getString("IDcard", "");
		imgPath = centerPrefs.getString("img_path", "none");
		openStatus = centerPrefs.getString("open", "");
	}

	/* 启动联网取用户信息的线程 */
	final void startServerThread() {
		new Thread(loadRunnable).start();
	}

	/* 从服务器端获取用户类型和 信息图标 */
	final void loadMemberInfo() throws ConnectTimeoutException {
		String strUserId = getSharedPreferences(SYSTEM_KEY, MODE_PRIVATE)
				.getString("userId", "none");
		String strUrl = "http://service.flightapp.example/member-user/WebServices/MemberUserService/FindMemberUserById/"
				+ strUserId;
		Log.i("strUrl @@", strUrl);

		HttpGet httpGet = new HttpGet(strUrl);

		try {
			HttpParams httpParametres = new BasicHttpParams();
			int timeoutConnection = 5000;
			int timeoutSocket = 5000;
			HttpConnectionParams.setConnectionTimeout(httpParametres,
					timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParametres, timeoutSocket);

			HttpClient client = new DefaultHttpClient(httpParametres);

			HttpResponse response = client.execute(httpGet);

			// 检查服务器是否正常返回数据：
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(response.getEntity(),
						"UTF-8");

				Log.e("strResult", strResult);
				try {
					JSONObject jsonSubBookResults;
					jsonSubBookResults = new JSONObject(strResult);
					JSONObject jsonObject = jsonSubBookResults
							.getJSONObject("memberUserVo");
					Log.i("jsonObject长度", new StringBuilder(String
							.valueOf(jsonObject.length())).toString());
					// More than 10 keys is treated as a full profile; a shorter object only
					// updates the "open" value, and the other cached fields are kept.
					if (jsonObject.length() > 10) {
						age = jsonObject.getString("age");
						anotherName = jsonObject.getString("anotherName");
						city = jsonObject.getString("city");
						imgPath = jsonObject.getString("imgPath");
						sex = jsonObject.getString("sex");
						identifyNumber = jsonObject
								.getString("identifyNumber");
						openStatus = jsonObject.getString("open");
						// Preferences are saved before the image download, so a failed download
						// still leaves the new profile stored.
						saveMemberInfo();
						// An image path of "none" means there is no head image, so success is
						// reported without a download.
						if (!imgPath.equals("none")) {
							saveHeadImage(imgPath);
						} else {
							messageHandler.sendEmptyMessage(5);
						}
					} else {
						openStatus = jsonObject.getString("open");
						// 保存到SharedPreferences
						SharedPreferences.Editor editor = getSharedPreferences(
								MY_CENTER, MODE_PRIVATE).edit();
						editor.putString("open", openStatus);
						editor.commit();
						messageHandler.sendEmptyMessage(5);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					Log.e("异常", ex.getMessage());
					messageHandler.sendEmptyMessage(2);
				}
			} else {
				messageHandler.sendEmptyMessage(6);
			}

		} catch (ClientProtocolException e) {
			Log.e("protocol error", "protocol error");
			e.printStackTrace();
			messageHandler.sendEmptyMessage(3);
		} catch (IOException e) {
			Log.e("IO error", "IO error");
			e.printStackTrace();
			messageHandler.sendEmptyMessage(4);
		}
	}

	/**
	 * Uses the same keys as loadLocalData, and commit writes synchronously, so a later read on any
	 * thread sees these values.
	 */
	private void saveMemberInfo() {
		// 保存到SharedPreferences
		SharedPreferences.Editor editor = getSharedPreferences(MY_CENTER,
				MODE_PRIVATE).edit();
		editor.putString("age", age);
		editor.putString("another_name", anotherName);
		editor.putString("city", city);
		editor.putString("sex", sex);
		editor.putString("IDcard", identifyNumber);
		editor.putString("img_path", imgPath);
		editor.putString("open", openStatus);
		editor.commit();
	}

	/* 下载用户头像存放到本地 */
	private void saveHeadImage(String path) {

		File fileDir = new File(
				"/data/data/cn.net.fennonix.flight.activity/centerImage/head.jpg");
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}

		try {
			// 模式0即MODE_PRIVATE：文件存在则覆盖旧文件，不存在则创建
			FileOutputStream fos = openFileOutput("head.jpg", 0);
			URL url = new URL("http://service.flightapp.example/T/" + path
					+ "_B.JPG"); // 待获取图片位置
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setConnectTimeout(5000);// 设置超时时间
			connection.connect();
			Log.i("LaunchManager:", "服务器上的png图Length:"
					+ connection.getContentLength());

			InputStream is = connection.getInputStream();
			int len;
			byte[] buf = new byte[1024];

			while ((len = is.read(buf)) > 0) {
				Log.i("LaunchManager:", "down=" + len);

				fos.write(buf, 0, len);
			}
			Log.i("LaunchManager:", "保存成功！！");
			fos.close();
			is.close();
			messageHandler.sendEmptyMessage(5);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			messageHandler.sendEmptyMessage(4);
		}
	}

	public void loadCities() {
		// isNight comes from bindViews, so this must run after it, as onCreate does.
		if (isNight) {
			new CityListTask(this).execute("http://service.flightapp.example:9090/apk/citys/cities_n");
		} else {
			new CityListTask(this).execute("http://service.flightapp.example:9090/apk/citys/cities_d");
		}
	}

	/**
	 * 该方法用来回收bitmap对象
	 * 
	 * @param bitmap
	 *            要回收的bitmap对象
	 */
	public void recycleBitmap(Bitmap bitmap) {
		// 先检查这个bitmap对象是否为空，以及是否已经被回收了
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws; bindViews
		// must follow setContentView because it looks up the views.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_menu);
		bindViews();
		initUserInfo();
		loadCities();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Each entry of dotContainer is a list of RelativeLayout items. Every item's bitmap is
		// detached from its view and then recycled. offset counts the items in the groups already
		// seen, so cache entries keyed by each item's tag are removed only for groups that start
		// at item 10 or later. With groups of 5, the third group is the first one cleared.
		if (dotContainer != null) {
			// 回收图片资源
			RelativeLayout item;
			// 遍历每组条目,释放图片
			int offset = 0;
			for (int j = 0; j < dotContainer.size(); j++) {
				List dots_first = (List) dotContainer.get(j);
				for (int k = 0; k < dots_first.size(); k++) {
					item = (RelativeLayout) dots_first.get(k);
					// 接着处理大图
					InfoImageView iv_pic = (InfoImageView) item
							.findViewById(R.id.news_pic);
					// The bitmap is taken before the view is cleared, because after
					// setMyImageBitmap(null) it could no longer be reached to recycle it.
					Bitmap bmp = iv_pic.getBmp();
					// 将bmp对象的内容置空
					iv_pic.setMyImageBitmap(null);
					// 然后释放内存
					recycleBitmap(bmp);
				}

				if (offset >= 10) {
					// 从缓存中移除图片
					for (int k = 0; k < dots_first.size(); k++) {
						item = (RelativeLayout) dots_first.get(k);
						// 从本地缓存中移除bmp_url
						ImageCache.getInstance().remove(
								item.getTag().toString());
					}
				}

				offset += dots_first.size();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// lastBackPressTime starts at 0, so the first back press always shows the toast. A
			// second press within 2000 ms finishes the activity, and returning true stops the
			// default back handling.
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		try {
			// Exceptions are swallowed so onStart always completes.
			com.google.a.a.a.n.a().a(this);
		} catch (Exception ex) {
			ex.getMessage();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Same as in onStart: a failure here never stops onStop.
			com.google.a.a.a.n.a().b(this);
		} catch (Exception ex) {
			ex.getMessage();
		}

	}

	public ContactHolder contactHolder = new ContactHolder();

	// 底部的 短址 下载路径
	public static String shortUrl;
	public static String longUrl;
	public static String verifyCode;

}
