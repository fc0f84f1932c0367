/*
 * Shows the confirmation screen after a point transfer. The transferred amount, the other party's
 * phone number and the date come from the launching intent's extras. The user's avatar, nickname
 * and formatted balance come from MyCenterInfo, and the status line is a fixed text. The back key,
 * the back text and the return button all lead to PointManageActivity and close this screen.
 * onCreate must inflate the layout and run initViews before initData, because initData writes into
 * the views that initViews finds.
 */
package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.fennonix.flight.method.MyCenterInfo;
import cn.net.fennonix.flight.net.HttpRequester;
import cn.net.fennonix.flight.utils.AppHelper;

public class PointMakeOverSucceedActivity extends Activity implements OnClickListener{
	
	private HttpRequester serverRequest;
	private MyCenterInfo userInfo;
	private AppHelper appUtils; 
	private String accountId;
	private String makeOverDate;
	private String makeOverAmount;
	private String makeOverPhone;
	private Intent intent;
	private TextView backView;
	private ImageView headImage;
	private TextView nameText;
	private TextView pointText;
	private Button returnPointButton;		
	private TextView oppositePhoneText;
	private TextView makeOverPointText;
	private TextView makeOverDateText;
	private TextView makeOverStatusText;
	
	/**
	 * Looks up each view in the card_manage_amount_makeover_succeed layout and sends clicks on the
	 * back text and the return button to onClick. It must run after setContentView, or
	 * findViewById returns null and the casts and listener calls fail.
	 */
	private void initViews(){
		backView = (TextView)findViewById(R.id.card_manage_amount_makeover_succeed_return);
		headImage = (ImageView)findViewById(R.id.card_manage_amount_makeover_succeed_head);
		nameText = (TextView)findViewById(R.id.card_manage_amount_makeover_succeed_name);
		pointText = (TextView)findViewById(R.id.card_manage_amount_makeover_succeed_point);
		returnPointButton = (Button)findViewById(R.id.card_manage_amount_makeover_succeed_return_point);
		oppositePhoneText = (TextView)findViewById(R.id.card_manage_amount_makeover_succeed_massage_opposite_phone);
		makeOverPointText = (TextView)findViewById(R.id.card_manage_amount_makeover_succeed_massage_makeover_point);
		makeOverDateText = (TextView)findViewById(R.id.card_manage_amount_makeover_succeed_massage_makeover_date);
		makeOverStatusText = (TextView)findViewById(R.id.card_manage_amount_makeover_succeed_massage_makeover_status);
		
		returnPointButton.setOnClickListener(this);
		backView.setOnClickListener(this);
	}
	
	/**
	 * The extras are read under the keys makeOverAmount, makeOverPhoneNumber and makeOverDate. A
	 * missing key gives null, and a TextView shows null as empty text. The header views must
	 * already be bound by initViews.
	 */
	private void initData(){
		intent = getIntent();
		makeOverAmount = intent.getStringExtra("makeOverAmount");
		makeOverPhone = intent.getStringExtra("makeOverPhoneNumber");
		makeOverDate = intent.getStringExtra("makeOverDate");
		
		userInfo = new MyCenterInfo(this);
		appUtils = new AppHelper(this);
		serverRequest = new HttpRequester(this);
		accountId = appUtils.getUserId();
		headImage.setBackgroundDrawable(userInfo.getHeadImage());
		nameText.setText(userInfo.getNickname());
		pointText.setText(appUtils.formatNumber(userInfo.getAmount()));		

		oppositePhoneText.setText(makeOverPhone);
		makeOverDateText.setText(makeOverDate);
		makeOverPointText.setText(makeOverAmount);
		// The status is a constant; nothing on this screen reads a result to choose it.
		makeOverStatusText.setText("转让成功");
	}
	
	/**
	 * Replaces the intent field with a fresh one and finishes, so this confirmation is not left on
	 * the back stack under point management.
	 */
	private void goToPointManage(){
		intent = new Intent();
		intent.setClass(PointMakeOverSucceedActivity.this, PointManageActivity.class);
		startActivity(intent);
		PointMakeOverSucceedActivity.this.finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean returnValue;
		int keyCode;
		// On a back key-down this navigates and returns false without calling super, so the
		// default back handling is skipped. All other keys, and every event that is not a
		// key-down, go to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
		keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:	
			goToPointManage();
			return false;
		}
		returnValue = super.dispatchKeyEvent(event);
		} else {
		returnValue = super.dispatchKeyEvent(event);
		}
		return returnValue;
		}	
		
	@Override
	public void onClick(View v) {
		// Both clickable views lead to the same place, point management.
		switch (v.getId()) {
		case R.id.card_manage_amount_makeover_succeed_return:
			goToPointManage();
			break;
		case R.id.card_manage_amount_makeover_succeed_return_point:
			goToPointManage();
			break;
		default:
			break;

		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_manage_amount_makeover_succeed);
		// initViews must come first because initData fills the views it binds.
		initViews();
		initData();
	}
	

	
}
