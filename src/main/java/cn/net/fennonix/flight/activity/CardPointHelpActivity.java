package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import cn.net.fennonix.flight.utils.AppHelper;

/**
 * 积分转让帮助：在 WebView 中显示帮助页面，加载时显示等待框。返回键回到积分转让页面。
 */
public class CardPointHelpActivity extends Activity implements View.OnClickListener {
	AppHelper cardUtils;

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		cardUtils.dismissProgress();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_manage_amount_help);
		cardUtils = new AppHelper(this);
		findViewById(R.id.card_manage_amount_help_back).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.card_manage_amount_help_webview);
		webView.setWebViewClient(new HelpWebViewClient(this));
		webView.loadUrl("http://b2b.flight.example/card/help/cardPointHelp.html");
	}
}
