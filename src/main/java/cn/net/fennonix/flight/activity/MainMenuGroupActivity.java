/*
 * Runs the startup screen: it binds the push service, checks connectivity, settles which user this
 * device is, and then hands over to MainMenuActivity. onCreate sets up push and network, and
 * creates the pushmessage table. With no connection a dialog offers settings or exit, and the
 * noNetReturn flag makes onResume recheck after the settings detour. Otherwise a worker thread
 * starts. On the identity path, loadUserInfo reads stored values, checkImsi compares them with the
 * SIM, and fetchTempUser may request a temporary user. saveUserInfo then persists the result and
 * posts message 1 or 3 to messageHandler. Fields such as simImsi are shared, so checkImsi must run
 * before buildUserInfoParams reads them.
 */
package cn.net.fennonix.flight.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

import org.apache.http.conn.ConnectTimeoutException;

import a.b.a_2;
import a.b.a.h;
import cn.net.fennonix.flight.net.NetworkTypeUtil;
import cn.net.fennonix.flight.net.UpdateManager;
import cn.net.fennonix.flight.net.WebServiceClient;
import cn.net.fennonix.flight.utils.AppConfig;
import cn.net.fennonix.flight.utils.AppHelper;
import com.google.analytics.tracking.android.EasyTracker;
import com.wellelia.client.PushListener;
import com.wellelia.pushmedium.PushManager;

public class MainMenuGroupActivity extends ActivityGroup {

	String message;
	private String romImsi;
	private String simImsi;
	private String userId;
	private String phoneNum;
	private String imei;
	private String clientIp;
	private Dialog dialog;
	private h response;
	private long lastBackPressTime;// 上次按返回键的时间

	private boolean noNetReturn = false; // 标识从无网络连接页面返回
	private boolean vipCustomer = false;
	private boolean imsiMatch = false;
	private boolean hasUserId = false;
	boolean finishing = false;

	Thread thread;
	private int networkType = -1; // 网络连接类型

	private boolean isNight; // 是否为黑夜模式
	UpdateManager netHelper;
	private AppHelper iconSaver;
	private ServiceConnection pushConnection;
	PushListener pushListener;

	boolean toggleFlag;
	SharedPreferences togglePrefs;
	SharedPreferences.Editor prefsEditor;

	private SQLiteDatabase pushDb;

	/**
	 * Passed to PushManager.setAppKey before binding in initPushService.
	 */
	String pushAppKey = "6d9ec58970526c72"; // 推送服务的应用密钥：推送服务发给本应用的密钥（16位十六进制）

	Handler mainHandler = new MainMenuGroupHandler(this);

	Runnable reconnectTask = new ClientTokenPoller(this);

	private String manufacturersCode = "";

	// 处理启动流程中的状态消息
	public Handler messageHandler = new MainMenuGroupMessageHandler(this);

	// 根据网络连接的状态来弹出不同的对话框
	final void handleNoNetworkDialog(String msg) {
		// This literal must match the text checkNetwork passes to showDialog exactly; any other
		// message takes the else branch and closes the activity.
		if (msg.equals("无网络连接,请确保设备网络已打开")) {
			// 弹出有不同的提示内容，隐藏按钮的不同的内容，返回后的处理也不一样
			// 点击“设置”按钮

			// 当系统为3.0以上时，使用下面方法，可直接转到WLAN设置页面。
			if (Build.VERSION.SDK_INT > 10) {
				Log.d("LL", "3.0以上android 版本");
				Intent intent = new Intent("android.settings.WIFI_SETTINGS");
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				// Setting this before leaving lets onResume re-read the network type and re-run
				// checkNetwork when the user comes back from the settings screen.
				this.noNetReturn = true;
				dialog.dismiss();
			} else {
				// 系统版本在3.0以下，通过组件名打开无线设置页面。
				Log.d("LL", "3.0以下android 版本");
				// ComponentName的构造方法接受两个字符型参数，第一个参数是包名，第二个参数是类名
				ComponentName comp = new ComponentName("com.android.settings",
						"com.android.settings.WirelessSettings");
				Intent intent = new Intent();
				intent.setComponent(comp);
				intent.setAction("android.intent.action.VIEW");
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				this.noNetReturn = true;
				dialog.dismiss();
			}
		} else {
			// Once set, fetchTempUser skips its error dialog and saveUserInfo posts message 3
			// instead of 1.
			this.finishing = true;
			dialog.dismiss();
			this.finish();
		}
	}

	// 根据网络连接的状态来决定隐藏对话框
	final void handleDialogDismiss(String msg) {
		// For the no-network dialog, dismissing means leaving the app; any other dialog is simply
		// closed.
		if (msg.equals("无网络连接,请确保设备网络已打开")) {
			this.finishing = true;
			dialog.dismiss();
			this.finish();
		} else {
			dialog.dismiss();
		}
	}

	// 初始化推送服务
	private void initPushService() {
		togglePrefs = getSharedPreferences("toggle", MODE_PRIVATE);
		// Defaults to true when "boolflag" has never been written.
		toggleFlag = togglePrefs.getBoolean("boolflag", true);

		// The app key is set before the bind call, and the same connection object is reused by
		// onDestroy to unbind.
		pushConnection = new ServiceBinderConnection(this);
		PushManager.setAppKey(this, pushAppKey);
		PushManager.bindPushService(this, pushConnection);
	}

	/**
	 * 根据时间判断是否为黑暗模式
	 * 
	 * @return 如果时间为18点到第二天的6点返回true，否则返回false
	 */
	private boolean isNightTime() {

		Calendar cal = Calendar.getInstance();
		int currentHour = cal.get(Calendar.HOUR_OF_DAY);

		// Hours 18 to 23 and 0 to 6 count as night, so 6 returns true while 7 returns false.
		if ((currentHour >= 18) || (currentHour <= 6)) {
			return true;
		} else {
			return false;
		}
	}

	// 初始化网络配置
	private void initNetwork() {

		AppConfig.requestInProgress = false; // 标识没有请求正在处理
		deleteOldApk(); // 删除旧的APK安装文件

		netHelper = new UpdateManager(this);

		// 获取网络连接类型
		this.networkType = NetworkTypeUtil.getNetworkType(this);

		// 检查网络连接
		checkNetwork();

		// 启动更新服务
		Intent intent = new Intent();
		intent.setAction("cn.net.fennonix.flight.net.updateService");
		intent.setPackage(getPackageName()); // 服务Intent须指明应用包名
		this.startService(intent);
	}

	// 保存Icon图片到应用数据目录
	final void saveIconIfMissing() {
		// iconSaver is only created at the end of onCreate, so this must not run before onCreate
		// completes.
		String iconPath = "/data/data/cn.net.fennonix.flight.activity/ScreenImage/Icon.png";
		File f = new File(iconPath);
		if (!f.exists()) {
			// 获取资源图片
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.icon);
			this.iconSaver.saveIcon(bitmap);
		}
	}

	// 获取系统配置信息
	private List buildUserInfoParams() {
		// Stays null when the stored code is still the "fennonix" default and the resource string is
		// empty, so callers can receive null.
		List params = null;
		SharedPreferences prefs = getSharedPreferences("user_info",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		this.imei = prefs.getString("imei", "fennonix"); // 获取存储的IEMI码,默认"fennonix"
		this.manufacturersCode = prefs.getString("manufacturers_code", "fennonix");
		// getLocalIp gives the first non-loopback IPv4 address, or 127.0.0.1.
		this.clientIp = getLocalIp(); // 获取本机IPv4地址

		// "fennonix" is the default meaning nothing has been saved yet. The real code and the IMSI
		// are written to preferences only once, on the first run with a non-empty resource.
		if (this.manufacturersCode.equals("fennonix")) {
			this.manufacturersCode = getResources().getString(
					R.string.manufacturers_code);
			if (!this.manufacturersCode.equals("")) {
				// 如果IEMI、客户端厂商代码之前没获取过，则将获取的值存入共享数据
				editor.putString("manufacturers_code", this.manufacturersCode);
				// simImsi is only set by checkImsi, so that must have run before this method.
				editor.putString("imei", this.simImsi);
				editor.commit();
				Log.i("strResult", "strImei ==  " + this.simImsi
						+ "  strManufacturersCode ==   " + this.manufacturersCode
						+ "  strIpv4 ==  " + this.clientIp);
				params = new java.util.ArrayList(); // 创建发送的参数对象集合
				params.add(new a_2("imei", this.simImsi)); // 保存IMEI号
				params.add(new a_2("manufacturers_code",
						this.manufacturersCode)); // 保存厂商代码
				params.add(new a_2("client_ip", this.clientIp)); // 保存地址
			}
		} else {
			Log.i("strResult", "strImei ==  " + this.simImsi
					+ "  strManufacturersCode ==   " + this.manufacturersCode
					+ "  strIpv4 ==  " + this.clientIp);
			// Once a code is stored, the parameter list is rebuilt on every call without writing
			// preferences again.
			params = new java.util.ArrayList(); // 创建发送的参数对象集合
			params.add(new a_2("imei", this.simImsi)); // 保存IMEI号
			params.add(new a_2("manufacturers_code",
					this.manufacturersCode)); // 保存厂商代码
			params.add(new a_2("client_ip", this.clientIp)); // 保存地址
		}

		return params;
	}

	// 按时间打开不同的主界面UI
	final void openMainMenu() {

		Intent intent = null;
		this.isNight = isNightTime();
		Log.i("bln_isNight白天为false", String.valueOf(this.isNight));

		SharedPreferences prefs = getSharedPreferences("user_info",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putBoolean("bln_isNight", this.isNight);
		// commit writes synchronously, so the flag is on disk before MainMenuActivity starts.
		editor.commit();

		intent = new Intent();
		intent.setClass(MainMenuGroupActivity.this, MainMenuActivity.class);
		MainMenuGroupActivity.this.startActivity(intent);
		// Finishing here takes the startup screen off the back stack.
		MainMenuGroupActivity.this.finish();

	}

	// 检查网络连接
	public void checkNetwork() {

		// -1 (also the field's initial value) means no connection and 1 to 3 mean connected; any
		// other value leaves AppConfig.isLoggedIn at whatever it held before.
		switch (networkType) {
		case -1:
			AppConfig.isLoggedIn = false;
			break;
		case 1:
			AppConfig.isLoggedIn = true;
			break;
		case 2:
			AppConfig.isLoggedIn = true;
			break;
		case 3:
			AppConfig.isLoggedIn = true;
			break;
		default:
			break;
		}
		if (AppConfig.isLoggedIn) {
			new MainMenuGroupLooperThread(this).start();
		} else {
			// 打开无网络对话框
			showDialog("提示信息",
					"无网络连接,请确保设备网络已打开", "设置",
					"退出");
		}
	}

	/**
	 * 弹出对话框
	 * 
	 * @param title
	 *            对话框的标题
	 * @param msg
	 *            对话框的内容
	 * @param positive
	 *            确定按钮
	 * @param negative
	 *            取消按钮
	 */
	public void showDialog(String title, String msg, String positive,
			String negative) {

		message = msg;
		// Each call replaces the dialog field, which handleNoNetworkDialog, handleDialogDismiss
		// and fetchTempUser's dismiss listener all act on.
		dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton(positive, new RetryClickListener(this))
				.setNegativeButton(negative, new ExitClickListener(this))
				.create();
		dialog.show();
	}

	// 加载用户信息
	public void loadUserInfo() {
		SharedPreferences prefs = getSharedPreferences("user_info",
				MODE_PRIVATE);
		// "none" marks a value that was never stored; checkImsi tests for it.
		romImsi = prefs.getString("ROM_IMSI", "none");
		userId = prefs.getString("userId", "none");
		phoneNum = prefs.getString("phoneNum", "none");
		Log.d("LL", "ROM_IMSI = " + romImsi);
		Log.d("LL", "userID = " + userId);
		Log.d("LL", "phoneNum = " + phoneNum);

		checkImsi();
	}

	// 检查IMSI值
	public void checkImsi() {
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		simImsi = telephonyManager.getSubscriberId();
		Log.d("IMSI", "ROM_IMSI = " + romImsi + "; SIM_IMSI = " + simImsi);
		// With nothing stored, the SIM value is adopted so that saveUserInfo persists it. A stored
		// value equal to the SIM gives a match, and a different one means a new card.
		if (romImsi.equals("none")) { // 如果共享数据没有保存IMSI号，则赋初值为SIM卡IMSI
			imsiMatch = false;
			romImsi = simImsi;
		} else if (romImsi.equals(simImsi)) { // IMSI号吻合
			imsiMatch = true;
		} else { // 如果IMSI号不一致则说明换卡了
			imsiMatch = false;
		}

		// A temporary user is fetched unless the IMSI matches and a userId is stored; only then
		// does hasUserId become true.
		if (!imsiMatch) { // IMSI不吻合时获取临时用户
			fetchTempUser();
		} else if (imsiMatch) {
			if (userId.equals("none")) {
				fetchTempUser();
			} else {
				hasUserId = true;
			}
		}

		// vipCustomer is true only with a matching IMSI, a stored userId and a stored phone
		// number.
		if (imsiMatch && hasUserId) { // 登陆过的用户靠手机号码来判断是否为VIP客户
			if (phoneNum.equals("none")) {
				vipCustomer = false;
			} else {
				vipCustomer = true;
			}
		} else {
			vipCustomer = false;
		}
	}

	// 获得临时用户信息
	public void fetchTempUser() {
		Log.d("LL", " getTempUser ID : " + Thread.currentThread().getId());
		int r = Math.abs(new Random().nextInt());
		// r % 10000 is normally 0 to 9999, so factor lands between 10000 and 19999; r = 123456
		// gives 13456.
		int factor = 10000 + r % 10000;
		Log.d("LL", "factor = " + factor);
		try {
			// buildUserInfoParams can return null, which is passed on unchanged.
			this.response = WebServiceClient.getTempUser(factor,
					buildUserInfoParams());
			Log.d("LL", "Tso_TempUser = " + this.response);

			if (this.response.d("status").toString().equals("OK")) {
				this.userId = this.response.d("userId").toString();
				Log.d("LL", " Tso_TempUser --------UserId + " + this.userId);
			} else if (this.response.d("status").toString().equals("FAIL")) {
				// Prepares a looper on this thread so the dialog can run here; Looper.loop below
				// blocks until it is quit.
				Looper.prepare();
				if (!finishing) {
					showDialog("服务器返回数据错误", this.response.d("description")
							.toString() + "\n点击确定退出结伴儿", "确定", "取消");
					// The dismiss listener quits this looper, which ends the Looper.loop call and
					// lets fetchTempUser return.
					final Looper looper = Looper.myLooper();
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface d) {
							looper.quit();
						}
					});
				}
				Looper.loop();
			}
		} catch (ConnectTimeoutException e) {

			e.printStackTrace();
			// A connect timeout posts 6 and a read timeout posts 7, so messageHandler can tell
			// them apart.
			this.messageHandler.sendEmptyMessage(6);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			this.messageHandler.sendEmptyMessage(7);
		} catch (Exception e) {
			e.printStackTrace();
			// Any other failure shows a toast, which needs a looper on this thread, and then
			// finishes the activity.
			Looper.prepare();
			Toast.makeText(this, "服务器异常，退出结伴儿！", Toast.LENGTH_LONG).show();
			this.finish();
			Looper.loop();

		}
	}

	// 获得本机Ip
	public String getLocalIp() {
		try {
			Enumeration en = NetworkInterface.getNetworkInterfaces();
			// Interfaces are scanned in enumeration order, IPv6 and loopback addresses are
			// skipped, and the first match wins.
			while (en.hasMoreElements()) {
				NetworkInterface nif = (NetworkInterface) en.nextElement();
				Enumeration inet = nif.getInetAddresses();
				while (inet.hasMoreElements()) {
					InetAddress ip = (InetAddress) inet.nextElement();
					if ((!ip.isLoopbackAddress())
							&& ((ip instanceof Inet4Address))) {
						return ip.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			// 出错时返回回环地址
		}
		// Reached when no address qualifies or listing the interfaces throws SocketException.
		return "127.0.0.1";
	}

	// 对获取的用户信息保存到共享数据空间
	public void saveUserInfo() {
		SharedPreferences prefs = getSharedPreferences("user_info",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// romImsi may be the SIM value adopted in checkImsi, so a first run stores it here.
		editor.putString("ROM_IMSI", romImsi);
		editor.putString("userId", userId);
		editor.putBoolean("VIP_customer", vipCustomer);
		editor.commit();
		// Posts 3 when the activity is closing and 1 otherwise.
		if (finishing) {
			this.messageHandler.sendEmptyMessage(3);
		} else if (!finishing) {
			this.messageHandler.sendEmptyMessage(1);
		}
	}

	public void deleteOldApk() {

		// Looks in the app's private files directory.
		File oldAPK = getFileStreamPath("borunflight.apk");
		Log.i("MainMenuGroup", "判断APK是否存在");
		if (!oldAPK.exists()) {
			Log.i("MainMenuGroup", "APK不存在");
		} else {
			oldAPK.delete();
			Log.i("MainMenuGroup", "APK存在并已删除");
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消程序标题
		setContentView(R.layout.activity_start);

		initPushService();
		initNetwork();

		// MessageCenterActivity opens the same file, private to the app, and reads these four
		// columns, so the schema and name must stay in step with it.
		pushDb = this.openOrCreateDatabase("pushmessage.db", MODE_PRIVATE, null);

		pushDb.execSQL("create table if not exists pushmessage"
				+ "(id integer primary key autoincrement,"
				+ "name text,time text,content text)");

		iconSaver = new AppHelper(this);
	}

	// Activity销毁时解绑推送服务
	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Unbinds with the same connection object that initPushService bound.
		PushManager.unbindPushService(this, pushConnection);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			// Two presses within 2000 ms exit. A press at 10000 shows the toast; a second press at
			// 11500 finishes, but one at 12500 shows the toast again.
			if (currentTime - lastBackPressTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				lastBackPressTime = currentTime;
			} else {
				this.finish();
			}
			// Back is always consumed here and never reaches the superclass.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onResume() {
		Log.d("LL", "onResume + " + "NoNet_Return =" + noNetReturn + "1  1");

		if (noNetReturn) {
			// Cleared first so each return from settings triggers one recheck.
			noNetReturn = false;

			// 获取网络连接类型
			this.networkType = NetworkTypeUtil.getNetworkType(this);
			checkNetwork();
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Tracker failures are swallowed so the lifecycle continues.
			EasyTracker.getInstance().activityStart(this);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			EasyTracker.getInstance().activityStop(this);
		} catch (Exception e) {
			e.getMessage();
		}
	}
}
