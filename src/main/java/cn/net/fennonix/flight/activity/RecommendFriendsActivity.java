/*
 * Lists five set recommendation messages under a bold header row. Tapping one joins it with the
 * user's short URL and opens a share dialog with SMS, WeChat chat, WeChat timeline and Weibo
 * buttons. onCreate calls initViews, which reads the phone number and URLs from the "user_info"
 * preferences and fills the message list before the adapter is built. onClick serves both the page
 * buttons and the dialog buttons, because onItemClick registers this activity on each freshly
 * inflated dialog view. shareText and contentUrl are set only by onItemClick and are read later by
 * the share paths, so a message must be tapped before any sharing happens.
 */
package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.b_2;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import cn.net.fennonix.flight.adapter.ListItemAdapter;
import cn.net.fennonix.flight.method.ContactReader;
import cn.net.fennonix.flight.method.FlightApplication;
import cn.net.fennonix.flight.utils.LoadingDialogHelper;

import java.util.ArrayList;

/**
 * 推荐给朋友 页面
 */
public class RecommendFriendsActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Static, so every instance shares it; initViews replaces it with an empty list each time the
	 * page is created.
	 */
	public static ArrayList recommendedFriends;// 保存所有被推荐的好友
	private TextView headerTitle;
	private TextView headerRed;
	private TextView redFriendText;
	private TextView backText;
	private Button sendButton;
	private View headerView;
	private Intent navIntent;
	private ArrayList messages;
	String shareText;
	String contentUrl;
	private ListItemAdapter adapter;
	private ListView listView;
	EditText customMessageEdit;
	String phoneNum;
	private SharedPreferences userPrefs;
	private AlertDialog.Builder dialogBuilder;
	private TextPaint paint;
	LoadingDialogHelper loadingHelper = new LoadingDialogHelper();
	/**
	 * Sits beside smsUrlRunnable; both take this activity and are built when the instance is
	 * constructed.
	 */
	Runnable smsTextRunnable = new SmsTextRunnable(this);// 发短信
	Runnable smsUrlRunnable = new SmsUrlRunnable(this);// 获取短链接
	private com.google.a.a.a.bm tracker;
	String longUrl;
	String shortUrl;
	// 微信分享
	private boolean shareToTimeline;
	private LinearLayout weixinButton, weixinCircleButton;
	private RelativeLayout shareDialogLayout;
	private LinearLayout sinaButton;
	Dialog shareDialog;
	private IWXAPI weixinApi;
	private LinearLayout messageButton;
	private b_2 sinaWeibo;

	// 读取联系人列表
	public static ArrayList getFriends(Context context) {
		ContactReader cReader = new ContactReader(context);
		return cReader.readContacts();
	}

	/**
	 * onClick posts message 0 from the dialog's SMS button and message 2 from the custom-message
	 * send button.
	 */
	public Handler handler = new RecommendHandler(this);

	// 初始化控件和数据
	public void initViews() {
		// If the lookup throws, tracker stays null; onItemClick wraps its own use of tracker in a
		// try, so a failed lookup never stops the share dialog.
		try {
			tracker = com.google.a.a.a.n.b();
		} catch (Exception e) {
			e.getMessage();
		}
		backText = (TextView) findViewById(R.id.tv_back);
		redFriendText = (TextView) findViewById(R.id.tv_redfriend);
		sendButton = (Button) findViewById(R.id.but_send);
		customMessageEdit = (EditText) findViewById(R.id.ed_zidy);
		// listview的头item
		headerView = LayoutInflater.from(this).inflate(R.layout.title_item,
				null);
		headerTitle = (TextView) headerView.findViewById(R.id.tui);
		paint = headerTitle.getPaint();
		paint.setFakeBoldText(true);

		headerRed = (TextView) headerView.findViewById(R.id.tv_red);
		paint = headerRed.getPaint();
		paint.setFakeBoldText(true);

		listView = (ListView) findViewById(R.id.listview);
		// The header is added as non-selectable and takes adapter position 0, so every message row
		// is shifted down by one; onItemClick subtracts 1 to undo this.
		listView.addHeaderView(headerView, null, false);
		recommendedFriends = new ArrayList();
		messages = new ArrayList();
		dialogBuilder = new AlertDialog.Builder(this);
		navIntent = new Intent();

		userPrefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Missing phone and long URL read as "none"; a missing short URL reads as null, which
		// onItemClick reports.
		phoneNum = userPrefs.getString("phoneNum", "none");
		Log.e("str", phoneNum);
		shortUrl = userPrefs.getString("shortURL", null);
		longUrl = userPrefs.getString("longURL", "none");
		// Fills messages before ListItemAdapter is given the list on the next lines.
		loadShareMessages();

		adapter = new ListItemAdapter(RecommendFriendsActivity.this, messages);
		Log.e("strurl", shortUrl + "     " + phoneNum);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		sendButton.setOnClickListener(this);
		backText.setOnClickListener(this);

		com.google.a.a.a.ao.a(this).a(true);
	}

	// 加载列表数据
	public void loadShareMessages() {
		// Insertion order sets row order: this first message is shown at list position 1, just
		// below the header.
		messages.add("记得你常坐飞机，推荐一款我朋友公司开发的软件--结伴儿。多多推荐朋友激活使用！");
		messages.add("我朋友公司推出一款新软件“结伴儿”,专门订机票的,你下载一个试试.");
		messages.add("下载“结伴儿”航空订票手机软件，方便尽享低价信息，推荐朋友下载还能获得话费奖励哦。");
		messages.add("一声问候，一个微笑，传递快乐；一款软件，一下点击，伴您飞行；出行用“结伴儿”，航旅好帮手。");
		messages.add("欢迎下载“结伴儿”手机订机票软件，多推荐朋友不仅可获得话费奖励，还有ipad，ipod随机送出！");
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		// The SMS button in the share dialog; it only reaches this listener after onItemClick has
		// registered it.
		case R.id.share_massage:
			handler.sendEmptyMessage(0);
			break;
		case R.id.tv_back:
			navIntent.setClass(RecommendFriendsActivity.this,
					MyCenterActivity.class);
			startActivity(navIntent);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		// 手动编辑短信
		case R.id.but_send:
			// Empty text is rejected first. A 51-character message then gets the length toast,
			// while 50 characters or fewer posts message 2 to the handler.
			if (!customMessageEdit.getText().toString().equals("")) {
				if (customMessageEdit.getText().toString().length() <= 50) {
					handler.sendEmptyMessage(2);
				} else {
					Toast.makeText(RecommendFriendsActivity.this, "请编辑短信至50字以内",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(RecommendFriendsActivity.this, "请输入短信内容！", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.share_weixin:// 微信
			// shareToWeixin reads this flag to pick the scene; the timeline button below sets it
			// to true instead.
			shareToTimeline = false;
			shareToWeixin();
			break;
		case R.id.share_sina:// 新浪
			shareToSina();
			break;

		case R.id.share_weixin_circle:// 微信朋友圈
			shareToTimeline = true;
			shareToWeixin();
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommendfriends);
		FlightApplication.getInstance().addActivity(this);

		initViews();
	}

	/**
	 * With the header at position 0, tapping the third message arrives as position 3 and reads
	 * messages.get(2). contentUrl becomes that message followed by shortUrl, while shareText keeps
	 * the message alone.
	 */
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		if (shortUrl != null) {
			contentUrl = messages.get(position - 1) + shortUrl;
			shareText = (String) messages.get(position - 1);
			System.out.println(position - 1);
			Log.e("contenturl", contentUrl);
			// 供点击统计
			try {
				tracker.a("分享", "button_press", "recommendTracker", 1L);
			} catch (Exception e) {
				e.getMessage();
			}
			shareDialogLayout = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.share_dialog, null);

			// 新浪
			sinaButton = (LinearLayout) shareDialogLayout
					.findViewById(R.id.share_sina);
			messageButton = (LinearLayout) shareDialogLayout
					.findViewById(R.id.share_massage);
			weixinButton = (LinearLayout) shareDialogLayout
					.findViewById(R.id.share_weixin);
			weixinCircleButton = (LinearLayout) shareDialogLayout
					.findViewById(R.id.share_weixin_circle);

			// The WeChat API object is created and registered again on every tap; only the result
			// of the second registration call is logged.
			weixinApi = WXAPIFactory.a(
					this,
					"YOUR_WEIXIN_APP_ID",
					true);
			Log.i("weixin", "" + weixinApi);
			weixinApi
					.a("YOUR_WEIXIN_APP_ID");
			Log.i("weixin", "" + weixinApi
					.a("YOUR_WEIXIN_APP_ID"));

			sinaButton.setOnClickListener(this);
			weixinButton.setOnClickListener(this);
			weixinCircleButton.setOnClickListener(this);
			messageButton.setOnClickListener(this);

			// The shared builder gets a newly inflated layout on each tap, and shareDialog always
			// points at the latest dialog, which the WeChat and Weibo paths dismiss.
			shareDialog = dialogBuilder.setView(shareDialogLayout).create();
			shareDialog.show();

		} else {
			Toast.makeText(RecommendFriendsActivity.this, "短域名为空！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The back key leads to the same MyCenterActivity return, with the same slide animation, as
	 * the tv_back text.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			navIntent.setClass(RecommendFriendsActivity.this,
					MyCenterActivity.class);
			startActivity(navIntent);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	// ----------------------------------分享-----------------------------------------------

	private void shareToWeixin() {

		// 检查微信是否安装
		if (weixinApi.a()) {
			// 初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://share.flightapp.example/weixinshare/recommond.html";
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "好友分享";
			msg.description = shareText;

			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The literal is compared with null, so the test is never true and req.a is always
			// "webpage" followed by the current milliseconds, e.g. "webpage12345".
			req.a = "webpage" == null ? String
					.valueOf(System.currentTimeMillis()) : "webpage"
					+ System.currentTimeMillis();
			req.b = msg;
			// 1 comes from the timeline button and 0 from the chat button, via shareToTimeline.
			req.c = shareToTimeline ? 1 : 0;

			// 调用api接口发送数据到微信
			boolean sent = weixinApi.a(req);
			// The dialog is dismissed only after a send attempt; when the install check fails,
			// only a toast is shown and the dialog stays open.
			shareDialog.dismiss();
			Log.i("weixin.sendReq(req)", sent + "");

		} else {
			Toast.makeText(getApplicationContext(), "请安装微信App",
					Toast.LENGTH_LONG).show();

		}
	}

	// 新浪

	private void shareToSina() {
		// The dialog closes before authorization starts, and the listener is handed this activity.
		shareDialog.dismiss();
		sinaWeibo = b_2.a("YOUR_WEIBO_APP_KEY", "http://www.sina.com");
		sinaWeibo.a(this, new WeiboAuthListener3(this));

	}

	/**
	 * The tracker start is paired with the stop in onStop; any exception is caught and dropped, so
	 * tracking never blocks the page.
	 */
	protected void onStart() {
		super.onStart();
		try {
			com.google.a.a.a.n.a().a(this);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	protected void onStop() {
		super.onStop();
		try {
			com.google.a.a.a.n.a().b(this);
		} catch (Exception e) {
			e.getMessage();
		}
	}

}
