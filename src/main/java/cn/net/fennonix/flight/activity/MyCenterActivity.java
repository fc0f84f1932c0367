package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.a.a.a.b_2;
import cn.net.fennonix.flight.method.MyCenterInfo;
import cn.net.fennonix.flight.net.HttpRequester;
import cn.net.fennonix.flight.net.NetworkTypeUtil;
import cn.net.fennonix.flight.utils.AppHelper;
import cn.net.fennonix.flight.utils.LoadingDialogHelper;
import cn.net.fennonix.flight.views.OnCheckChangeListener;
import cn.net.fennonix.flight.views.SlipButton;

/**
 * 我的中心 页面：个人资料、对同机人可见开关、我的订单、我的行程、常用乘机人、积分账户、推荐与分享
 */
public class MyCenterActivity extends Activity implements View.OnClickListener,
		OnCheckChangeListener {
	/** 短信邀请时读取的通讯录联系人，由短信页面 SmsSendMessageActivity 读取 */
	public static ArrayList phoneContacts;

	private static final String MEMBER_URL = "http://service.flightapp.example/member-user/WebServices/MemberUserService/";
	private static final String INVITE_TEXT = "我在用手机订机票软件，低价信息一手掌握，推荐你也下载试试：";

	// 会员信息（FetchMemberInfoTask 写入）
	String age, anotherName, city, imgPath, sex, identifyNumber, open, mobileNumber;

	// 积分余额与支付密码查询（LoadSettingsTask）
	AppHelper appHelper;
	HttpRequester httpRequester;
	private String amount = "0";
	private boolean isPasswordStatus;
	private boolean pointsLoaded;

	SharedPreferences prefs;// user_info
	private SharedPreferences centerPrefs;// my_center_info
	LoadingDialogHelper progressHelper = new LoadingDialogHelper();

	// 我的订单
	Dialog orderDialog;
	Runnable orderQueryRunnable = new MyCenterOrderQueryRunnable(this);
	Intent orderIntent = new Intent();
	boolean orderQueryDone = true;
	Handler dialogHandler = new MyCenterHandler(this);

	// 短信邀请与微博分享
	String responseText, errorUrl, successUrl, phoneNumber;
	String shareContent, shareUrl;
	private Runnable smsRunnable = new MyCenterSmsRunnable(this);

	// 对同机人可见
	boolean toggleState;
	private Runnable toggleRunnable = new MyCenterToggleRunnable(this);
	private Handler messageHandler = new MyCenterMessageHandler(this);
	private SlipButton openSwitch;

	// 资料分页
	List<View> viewList = new ArrayList<View>();
	private ImageView headImage;
	private TextView nicknameText, sexText, ageText, cityText, mobileText, idCardText, pointText;

	private Intent navIntent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycenter);

		prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		centerPrefs = getSharedPreferences("my_center_info", Context.MODE_PRIVATE);
		phoneNumber = prefs.getString("phoneNum", "none");
		// 短域名生成失败时以 "Error" 开头，此时发送长链接
		responseText = prefs.getString("shortURL", "Error");
		errorUrl = prefs.getString("longURL", "");
		successUrl = INVITE_TEXT + responseText;
		shareContent = INVITE_TEXT;
		shareUrl = errorUrl;

		initViews();
		loadSavedInfo();

		appHelper = new AppHelper(this);
		httpRequester = new HttpRequester(this);
		if (-1 != NetworkTypeUtil.getNetworkType(this)) {
			new FetchMemberInfoTask(this).execute(new String[0]);
			new LoadSettingsTask(this).execute(new String[0]);
		} else {
			Toast.makeText(this, "无网络连接", Toast.LENGTH_SHORT).show();
		}
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View profilePage = inflater.inflate(R.layout.mycenter_page_profile, null);
		View accountPage = inflater.inflate(R.layout.mycenter_page_account, null);
		viewList.add(profilePage);
		viewList.add(accountPage);
		headImage = (ImageView) profilePage.findViewById(R.id.mycenter_head);
		nicknameText = (TextView) profilePage.findViewById(R.id.mycenter_nickname);
		sexText = (TextView) profilePage.findViewById(R.id.mycenter_sex);
		ageText = (TextView) profilePage.findViewById(R.id.mycenter_age);
		cityText = (TextView) profilePage.findViewById(R.id.mycenter_city);
		mobileText = (TextView) accountPage.findViewById(R.id.mycenter_mobile);
		idCardText = (TextView) accountPage.findViewById(R.id.mycenter_idcard);
		pointText = (TextView) accountPage.findViewById(R.id.mycenter_point);
		((ViewPager) findViewById(R.id.mycenter_pager)).setAdapter(new ViewListPagerAdapter(this));

		openSwitch = (SlipButton) findViewById(R.id.mycenter_open_switch);
		openSwitch.setOnCheckChangeListener(this);

		int[] entries = { R.id.mycenter_back, R.id.mycenter_edit, R.id.mycenter_orders,
				R.id.mycenter_trips, R.id.mycenter_friends, R.id.mycenter_points,
				R.id.mycenter_recommend, R.id.mycenter_sms, R.id.mycenter_weibo };
		for (int id : entries) {
			findViewById(id).setOnClickListener(this);
		}

		orderDialog = new AlertDialog.Builder(this).setTitle("我的订单")
				.setMessage("查询手机号 " + prefs.getString("phoneNum", "") + " 的机票订单？")
				.setNegativeButton("取消", null)
				.setPositiveButton("查询", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						orderQueryDone = false;
						dialogHandler.sendEmptyMessage(0);
					}
				}).create();
	}

	// 先显示已保存的资料，服务器返回后再刷新
	private void loadSavedInfo() {
		anotherName = centerPrefs.getString("another_name", "");
		age = centerPrefs.getString("age", "");
		city = centerPrefs.getString("city", "");
		sex = centerPrefs.getString("sex", "");
		identifyNumber = centerPrefs.getString("IDcard", "");
		imgPath = centerPrefs.getString("img_path", "none");
		open = centerPrefs.getString("open", "0");
		mobileNumber = phoneNumber;
		showProfile();
		showMember();
	}

	private void showProfile() {
		nicknameText.setText(anotherName);
		sexText.setText(sex);
		ageText.setText(age);
		cityText.setText(city);
		idCardText.setText(identifyNumber);
		headImage.setBackgroundDrawable(new MyCenterInfo(this).getHeadImage());
	}

	private void showMember() {
		openSwitch.setCheck("1".equals(open));
		openSwitch.invalidate();
		mobileText.setText(mobileNumber);
	}

	/**
	 * 从服务器获取会员信息（后台线程），失败返回空串
	 */
	String requestMemberInfo() {
		String url = MEMBER_URL + "FindMemberUserById/" + prefs.getString("userId", "none");
		try {
			HttpResponse response = newHttpClient().execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	private DefaultHttpClient newHttpClient() {
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 5000);
		HttpConnectionParams.setSoTimeout(params, 5000);
		return new DefaultHttpClient(params);
	}

	// 显示对同机人可见设置与手机号码
	void updateMemberView() {
		centerPrefs.edit().putString("open", open).commit();
		showMember();
	}

	// 显示并保存完整资料
	void updateExtraInfo() {
		SharedPreferences.Editor editor = centerPrefs.edit();
		editor.putString("age", age);
		editor.putString("another_name", anotherName);
		editor.putString("city", city);
		editor.putString("sex", sex);
		editor.putString("IDcard", identifyNumber);
		editor.putString("img_path", imgPath);
		editor.commit();
		showProfile();
	}

	/**
	 * 积分余额：{"amountResponse":{"status":"OK","amount":"..."}}
	 */
	void showAmount(String amountResult) {
		String value = readOkField(amountResult, "amountResponse", "amount");
		if (value != null) {
			amount = value;
			pointText.setText(appHelper.formatNumber(amount));
		}
	}

	/**
	 * 是否已设支付密码：{"passwordResponse":{"status":"OK","password_status":"1|0"}}
	 */
	void applyPasswordStatus(String passwordResult) {
		String status = readOkField(passwordResult, "passwordResponse", "password_status");
		if (status != null) {
			isPasswordStatus = appHelper.isYes(status);
			pointsLoaded = true;
		}
	}

	// status 为 OK 时返回 key 的值，否则（含无返回）返回 null
	private String readOkField(String json, String wrapper, String key) {
		if (json == null) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(json).getJSONObject(wrapper);
			if ("OK".equals(jsonObject.getString("status"))) {
				return jsonObject.getString(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 设置对同机人可见（后台线程）：open 为 1 可见，0 不可见
	 */
	void updateToggle(int open, boolean state) {
		String url = MEMBER_URL + "updateOpen/" + prefs.getString("userId", "none") + "/" + open;
		try {
			HttpResponse response = newHttpClient().execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK
					&& "success!".equals(new JSONObject(EntityUtils.toString(
							response.getEntity(), "UTF-8")).getJSONObject("stringVo")
							.getString("result"))) {
				this.open = String.valueOf(open);
				centerPrefs.edit().putString("open", this.open).commit();
				messageHandler.sendEmptyMessage(state ? 1 : 4);
			} else {
				messageHandler.sendEmptyMessage(3);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			messageHandler.sendEmptyMessage(2);
		} catch (IOException e) {
			e.printStackTrace();
			messageHandler.sendEmptyMessage(3);
		} catch (JSONException e) {
			e.printStackTrace();
			messageHandler.sendEmptyMessage(3);
		}
	}

	void hideLoading() {
		progressHelper.dismiss();
	}

	@Override
	public void onCheckChanged(boolean checked) {
		toggleState = checked;
		progressHelper.show(this);
		new Thread(toggleRunnable).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycenter_back:
			goBack();
			break;
		case R.id.mycenter_edit:
			openAndFinish(MyCenterEditActivity.class);
			break;
		case R.id.mycenter_orders:
			// 上一次查询未结束时不再查询
			if (orderQueryDone) {
				orderDialog.show();
			}
			break;
		case R.id.mycenter_trips:
			openAndFinish(MyTripActivity.class);
			break;
		case R.id.mycenter_friends:
			openAndFinish(MyFriendsActivity.class);
			break;
		case R.id.mycenter_points:
			// 已查到余额与密码状态时带给积分页面，否则由积分页面自己查询
			navIntent.putExtra("flag", pointsLoaded);
			navIntent.putExtra("amount", amount);
			navIntent.putExtra("isPasswordStatus", isPasswordStatus);
			openAndFinish(PointManageActivity.class);
			break;
		case R.id.mycenter_recommend:
			openAndFinish(RecommendFriendsActivity.class);
			break;
		case R.id.mycenter_sms:
			progressHelper.show(this);
			new Thread(smsRunnable).start();
			break;
		case R.id.mycenter_weibo:
			b_2.a("YOUR_WEIBO_APP_KEY", "http://www.sina.com").a(this,
					new ShareAuthListener(this));
			break;
		}
	}

	private void openAndFinish(Class<?> target) {
		navIntent.setClass(this, target);
		startActivity(navIntent);
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private void goBack() {
		navIntent.setClass(this, MainMenuActivity.class);
		startActivity(navIntent);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
