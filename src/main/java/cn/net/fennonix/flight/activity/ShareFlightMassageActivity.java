/*
 * Lets the user edit a flight message passed in the launching intent and post it with an image
 * through a_2, using the access token from the same intent. readIntent picks the image path from
 * the "flag" extra, fills the edit box and wires the two buttons. The send button calls
 * shareToSina, which passes this activity to a_2 as the listener. The two a methods then receive
 * the failure or the success and hand a task to the UI thread.
 */
package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.a.a.a.a.a_2;
import com.a.a.a.b.h;
import com.a.a.a.i;
import cn.net.fennonix.flight.utils.AppConfig;

/**
 * 分享航班信息页面
 *
 */
public class ShareFlightMassageActivity extends Activity implements
		View.OnClickListener, h {

	private String imagePath = "";
	private String content = "";
	private String accessToken = "";
	private Button sendButton;
	private Button exitButton;
	private EditText messageEdit;
	/**
	 * Read from the "flag" extra, which defaults to false, meaning the screenshot image.
	 */
	private boolean withIcon = false;// 为 true 时分享图标图片
	private String shareMessage;

	// 文件夹位置：/data/data/cn.net.fennonix.flight.activity/ScreenImage/

	// 初始化
	private void readIntent() {
		Intent intent = getIntent();
		accessToken = intent.getStringExtra("com.weibo.android.accesstoken");
		shareMessage = intent.getStringExtra("strShareFlightMessage");
		withIcon = intent.getBooleanExtra("flag", false);
		Log.i("微博内容", shareMessage);

		// true selects Icon.png and false selects Screen_1.png, both in the ScreenImage folder.
		if (withIcon) {
			imagePath = "/data/data/cn.net.fennonix.flight.activity/ScreenImage/Icon.png";
		} else {
			imagePath = "/data/data/cn.net.fennonix.flight.activity/ScreenImage/Screen_1.png";
		}

		sendButton = (Button) findViewById(R.id.sina_share_send_button);
		exitButton = (Button) findViewById(R.id.sina_share_exit_button);
		sendButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);

		messageEdit = (EditText) findViewById(R.id.share_sina_flight_message_edit);
		messageEdit.setText(shareMessage);
	}

	private void shareToSina() {
		a_2 share2sina = new a_2(
				AppConfig.imageLoader);
		// A null or empty token shows the login prompt and sends nothing; the message text is
		// checked only once a token is present.
		if (!TextUtils.isEmpty(accessToken)) {
			content = messageEdit.getText().toString();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, "请输入内容!", Toast.LENGTH_LONG).show();
			} else if (!TextUtils.isEmpty(imagePath)) {
				// With an image, the activity finishes as soon as the upload is started, before
				// any callback arrives; the text-only branch stays open until the success callback
				// finishes it.
				share2sina.a(content, imagePath, "", "", this);
				finish();
			} else {
				share2sina.a(content, "", "", this);
			}
		} else {
			Toast.makeText(this, getString(R.string.weibo_share_please_login),
					Toast.LENGTH_LONG).show();
		}
	}

	/* 新浪回调方法 */
	public void a(i error) {
		System.out.println(error);
		this.runOnUiThread(new ShareFlightFailureTask(this, error));
	}

	/**
	 * runOnUiThread hands the toast to the main thread whatever thread calls this, and the
	 * activity then finishes.
	 */
	public void a(String response) {
		this.runOnUiThread(new ShareFlightSuccessToast(this));
		finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.sina_share_exit_button:
			finish();
			break;

		case R.id.sina_share_send_button:
			shareToSina();

			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sina_share_message_flight);
		readIntent();
	}

	// 供点击统计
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
