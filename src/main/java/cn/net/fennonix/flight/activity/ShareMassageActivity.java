/*
 * Posts a user-edited message with the long URL and a fixed mention appended, through a_2,
 * attaching Screen_1.png and using the access token from the launching intent. onCreate reads the
 * intent extras and fills the edit box from "strContent". Any click on the share button calls
 * shareToSina, and the two a methods show the result on the UI thread.
 */
package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.a.a.a.a.a_2;
import com.a.a.a.b.h;
import com.a.a.a.i;
import cn.net.fennonix.flight.utils.AppConfig;

public class ShareMassageActivity extends Activity implements View.OnClickListener, h {

	private String longUrl;

	private String imagePath = null;
	private String fullContent = null;
	private String accessToken = null;
	private String contentText = null;
	private Button shareButton;
	private EditText messageEdit;

	// 分享
	private void shareToSina() {
		a_2 share2sina = new a_2(
				AppConfig.imageLoader);
		if (!TextUtils.isEmpty(accessToken)) {
			// For text "hi" and longUrl "X" the post is "hiX  @示例旅行助手". A missing "longURL" extra
			// is concatenated as "null".
			fullContent = messageEdit.getText().toString() + longUrl
					+ "  @示例旅行助手";
			// Emptiness is tested on the raw edit text, because fullContent always carries the
			// appended suffix.
			if (TextUtils.isEmpty(messageEdit.getText().toString())) {
				Toast.makeText(this, "请输入内容!", Toast.LENGTH_LONG).show();
			} else if (!TextUtils.isEmpty(imagePath)) {
				// imagePath is set in onCreate, so this branch runs, and the activity finishes
				// before the upload result comes back.
				share2sina.a(fullContent, imagePath, "", "", this);
				finish();
			} else {
				share2sina.a(fullContent, "", "", this);
			}
		} else {
			Toast.makeText(this, getString(R.string.weibo_share_please_login),
					Toast.LENGTH_LONG).show();
		}
	}

	/* 新浪回调方法 */
	public void a(i error) {
		System.out.println(error);
		// The error goes to ShareMessageFailureTask on the UI thread, and the activity stays open.
		this.runOnUiThread(new ShareMessageFailureTask(this, error));
	}

	public void a(String response) {
		this.runOnUiThread(new ShareMessageSuccessToast(this));
		finish();
	}

	/**
	 * Only shareButton registers this listener, so every click here starts a share.
	 */
	public void onClick(View v) {
		shareToSina();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sina_share_message);

		Intent intent = this.getIntent();
		imagePath = "/data/data/cn.net.fennonix.flight.activity/ScreenImage/Screen_1.png";
		accessToken = intent.getStringExtra("com.weibo.android.accesstoken");
		contentText = intent.getStringExtra("strContent");
		longUrl = intent.getStringExtra("longURL");

		shareButton = (Button) findViewById(R.id.share_message_button);
		shareButton.setOnClickListener(this);

		messageEdit = (EditText) findViewById(R.id.share_sina_message_edit);
		messageEdit.setText(contentText);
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
