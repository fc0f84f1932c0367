package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.fennonix.flight.method.MyCenterInfo;
import cn.net.fennonix.flight.utils.AppHelper;

/**
 * 充值成功页面。extra "start"：1 号卡充值，2 在线充值。显示刷新后的余额，返回积分账户。
 */
public class VirtualCardSucceedActivity extends Activity implements View.OnClickListener {

	private void goToPointManage() {
		Intent intent = new Intent();
		intent.setClass(this, PointManageActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			goToPointManage();
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		goToPointManage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_manage_amount_topup_succeed);
		MyCenterInfo userInfo = new MyCenterInfo(this);
		AppHelper appUtils = new AppHelper(this);
		((ImageView) findViewById(R.id.card_manage_amount_topup_succeed_head))
				.setBackgroundDrawable(userInfo.getHeadImage());
		((TextView) findViewById(R.id.card_manage_amount_topup_succeed_name))
				.setText(userInfo.getNickname());
		((TextView) findViewById(R.id.card_manage_amount_topup_succeed_point))
				.setText(appUtils.formatNumber(userInfo.getAmount()));
		((TextView) findViewById(R.id.card_manage_amount_topup_succeed_massage))
				.setText(getIntent().getIntExtra("start", 0) == 1 ? "号卡充值成功" : "在线充值成功");
		findViewById(R.id.card_manage_amount_topup_succeed_return).setOnClickListener(this);
		findViewById(R.id.card_manage_amount_topup_succeed_return_point).setOnClickListener(this);
	}
}
