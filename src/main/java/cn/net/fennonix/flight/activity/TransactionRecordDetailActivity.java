/*
 * Shows one transaction record passed in as intent extras. onCreate binds the views, reads the
 * extras, then formats them into the views. Both the on-screen back text and the hardware back key
 * reopen TransactionRecordActivity with the same intent and finish.
 */
package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import cn.net.fennonix.flight.utils.AppHelper;

public class TransactionRecordDetailActivity extends Activity implements View.OnClickListener{
	
	//显示交易记录详细信息
	private TextView timeView;
	private TextView sourceView;
	private TextView amountView;
	private TextView balanceView;
	
	private String  createTime;	//交易时间
	private String  type;	//	交易来源	 积分消费(1) 转帐(2) 充值(3) 退款(4) 追回(5)
	private String amount;	//交易额
	private String  balance;//余额
	private String  number;
	private String transferType;
	private String year,month,day,clock;
	
	private Intent intent;
	private TextView backView;
	private AppHelper formatter;
	private void initData() {   //取得交易记录信息(从交易记录页面传来的有:交易时间、交易来源、交易额、余额、手机号、转账类型)
		formatter = new AppHelper(this);
		intent =getIntent();
		createTime = intent.getStringExtra("createTime");
		// Drops the first character of the amount extra, so "+20" becomes "20". The extra must be
		// present or substring fails.
		amount = intent.getStringExtra("amount").substring(1);
		balance = intent.getStringExtra("balance");
		type = intent.getStringExtra("type");
		number = intent.getStringExtra("number");
		transferType = intent.getStringExtra("transfertype");
	}

	private void fillViews() {      //填充交易记录信息

		// createTime is cut at fixed positions, so it must be shaped like yyyy-MM-dd HH:mm:ss.
		// Characters 0-3 give the year, 5-6 the month, 8-9 the day, and everything from index 11
		// on is the clock part.
		year = createTime.substring(0, 4);
		month = createTime.substring(5, 7);
		day = createTime.substring(8, 10);
		clock = createTime.substring(11);
		timeView.setText(year + getResources().getString(R.string.year) + month + getResources().getString(R.string.month)
				 + day + getResources().getString(R.string.day) +"  "+ clock);
		// Type values other than "1" to "5" set no text, leaving whatever the layout gives
		// sourceView.
		if (type.equals("1")) {
			sourceView.setText("积分消费");
		}	
		else if (type.equals("2")) {      //转帐
			// Number "none" means there is no counterpart phone, so only the generic transfer
			// label is shown. Otherwise transferType "1" names an outgoing transfer and "2" an
			// incoming one.
			if (!number.equals("none")) {
				if (transferType.equals("1")) {
					sourceView.setText("向手机号为"+number+"的用户转出积分");  //转出
				}
				else if(transferType.equals("2")) {
					sourceView.setText("手机号为"+number+"的用户转入积分");   //转入
				}else {
					sourceView.setText("转账");
				}
			}else {
				sourceView.setText("转账");
			}
			
		}
		else if (type.equals("3")) {
			sourceView.setText("充值");
		}	
		else if (type.equals("4")) {
			sourceView.setText("退款");
		}	
		else if (type.equals("5")) {
			sourceView.setText("追回");
		}
		amountView.setText(formatter.formatNumber(amount));
		balanceView.setText(formatter.formatNumber(balance));
	}
	private void initViews() {   //找到交易记录详细信息页面
		timeView = (TextView)findViewById(R.id.card_manage_amount_transaction_record_detail_txt_time);
		sourceView = (TextView)findViewById(R.id.card_manage_amount_transaction_record_detail_source);
		amountView = (TextView)findViewById(R.id.card_manage_amount_transaction_record_detail_txt_transaction_amount);
		balanceView = (TextView)findViewById(R.id.card_manage_amount_transaction_record_detail_txt_surplus_amount);
		backView = (TextView)findViewById(R.id.card_manage_amount_transaction_record_detail_back);
		backView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {   //当点击本界面的返回按钮时
		// Reuses the received intent, so its extras go back to TransactionRecordActivity along
		// with the new target class.
		intent.setClass(this, TransactionRecordActivity.class);
		startActivity(intent);
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_manage_amount_transaction_record_detail);
		// Views must be bound and extras read before fillViews writes into them.
		initViews();
		initData();
		fillViews();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:   //当点击手机返回键时
			// Same return path as the on-screen back text; the key event is still passed on to
			// super afterwards.
			intent.setClass(this, TransactionRecordActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

}
