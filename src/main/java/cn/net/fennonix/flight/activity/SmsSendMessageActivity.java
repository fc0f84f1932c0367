/*
 * Lets the user pick contacts from an alphabet-indexed list, or type a number, and sends them an
 * SMS whose text comes from the launching Intent. onCreate runs initViews, which binds the views,
 * builds the adapter over MyCenterActivity.phoneContacts and indexes the first row of each sort
 * letter, and then readIntentExtras, which copies the send type and content into static fields.
 * Pressing send goes through startSending: more than ten selected numbers are handed to a service,
 * otherwise message 1 is posted to messageHandler. sendMessages maps each target through
 * WebServiceClient and then sends through SmsSender. The selection lives in the static
 * ContactAdapter2.selectedPhones list, so both exit paths clear it.
 */
package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.fennonix.flight.adapter.ContactAdapter2;
import cn.net.fennonix.flight.method.ContactItem;
import cn.net.fennonix.flight.method.FlightApplication;
import cn.net.fennonix.flight.method.LetterSelectedBar;
import cn.net.fennonix.flight.method.ResultCallback;
import cn.net.fennonix.flight.method.SmsSender;
import cn.net.fennonix.flight.net.WebServiceClient;
import cn.net.fennonix.flight.utils.LoadingDialogHelper;
import com.google.a.a.a.n;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 短信发送界面
 */
public class SmsSendMessageActivity extends Activity implements View.OnClickListener, ResultCallback {

	private ListView contactList;
	private Button sendButton;
	private EditText phoneInput;
	private TextView backButton;
	private SmsSender smsSender;

	/**
	 * Starts as an empty list in initViews and is replaced by the shared
	 * ContactAdapter2.selectedPhones list in startSending, so after the first send press both
	 * names refer to the same list.
	 */
	private ArrayList selectedPhones;

	private Intent intent;

	private LoadingDialogHelper errorHandler = new LoadingDialogHelper();
	LoadingDialogHelper progressHelper = new LoadingDialogHelper();

	Handler messageHandler = new SmsSendHandler(this);
	Runnable sendRunnable = new SmsSendFirstThread(this);
	Runnable retryRunnable = new SmsSendCallbackTask(this);

	private ArrayList contacts;
	private LetterSelectedBar letterBar;

	private HashMap letterPositions;
	private ContactAdapter2 contactAdapter;
	private TextView changeContactButton;

	private a.b.a.h singleResult;
	private a.b.a.h firstResult;
	public static int sendType;
	public static String writeContent;
	public static String phoneNumber;
	public static String writeNumber;
	public static String contentUrl;

	/**
	 * 读取界面数据
	 */
	private void readIntentExtras() {
		// A missing "key" extra yields -1, which matches neither branch and leaves the static
		// content fields with whatever an earlier opening stored; type 1 carries written text and
		// number, type 2 a content URL and phone number.
		sendType = intent.getIntExtra("key", -1);
		if (sendType == 1) {
			writeContent = intent.getStringExtra("writcontent");
			writeNumber = intent.getStringExtra("writnumber");
		} else if (sendType == 2) {
			contentUrl = intent.getStringExtra("contenturl");
			phoneNumber = intent.getStringExtra("phoneNumber");
		}
		Log.d("listphone2", MyCenterActivity.phoneContacts + "");
	}

	/**
	 * 发送信息至手机
	 * 
	 * @param smsContent
	 * @param phoneNumber
	 */
	final void sendMessages(String smsContent, String phoneNumber) {

		// Every selected target is mapped first; when nothing is selected the loop does nothing
		// and the else branch below handles the typed number.
		sendToSelectedPhones(phoneNumber);

		if (selectedPhones.size() > 0) {

			// All selected numbers get the same text, and message 2 is posted once after the whole
			// batch, not once per number.
			smsSender.sendSmsToAll(this, selectedPhones, smsContent);
			messageHandler.sendEmptyMessage(2);

		} else {

			// With no selection, only an 11-character input is sent to; anything else ends here
			// without a message.
			if (isValidPhone(phoneInput.getText().toString())) {

				sendToInputNumber(smsContent, phoneNumber);
			}
		}

	}

	/**
	 * 发送信息至选择号码
	 * 
	 * @param sphoneNumber
	 */
	final void sendToSelectedPhones(String sphoneNumber) {
		// Each selected number is mapped separately against the sender's number; a failure for one
		// shows a toast and the loop moves on to the next.
		for (int i = 0; i < selectedPhones.size(); i++) {

			try {
				firstResult = WebServiceClient.phoneNumMapping(sphoneNumber, (String) selectedPhones.get(i), this);

			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				errorHandler.showTimeoutToast(this);

			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				errorHandler.showTimeoutToast(this);

			} catch (Exception e) {
				e.printStackTrace();
				// A failed call assigns nothing, so firstResult here is a result from an earlier
				// iteration or send, or null if none has succeeded, and that picks which toast
				// appears.
				if (firstResult == null) {

					Toast.makeText(SmsSendMessageActivity.this, "服务器返回数据为空！请检查网络！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SmsSendMessageActivity.this, "服务器返回异常！请检查网络！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 启动发送短信的线程
	 */
	private void startSending() {
		// Reads the adapter's static selection at press time, so rows checked since the screen
		// opened are included.
		selectedPhones = ContactAdapter2.selectedPhones;

		// Example: 12 checked numbers go to the background service with the list, type and
		// content; 3 checked numbers, or none plus an 11-character input, take the handler path.
		if (selectedPhones.size() > 10) {
			messageHandler.sendEmptyMessage(3);
			progressHelper.showDialog(SmsSendMessageActivity.this);
			Intent mIntent = new Intent("cn.net.fennonix.flight.service");
			mIntent.setPackage(getPackageName()); // 服务Intent须指明应用包名
			mIntent.putExtra("list", selectedPhones);
			mIntent.putExtra("intKey", sendType);
			// Type 1 sends the written text under "wcontent", type 2 the content URL under
			// "smsContent"; any other type adds no content extra.
			if (sendType == 1) {

				mIntent.putExtra("wcontent", writeContent);

			} else if (sendType == 2) {

				mIntent.putExtra("smsContent", contentUrl);
			}
			startService(mIntent);
		} else {
			if (hasSelectedPhones() || isValidPhone(phoneInput.getText().toString())) {
				messageHandler.sendEmptyMessage(1);
				progressHelper.showDialog(SmsSendMessageActivity.this);
			} else {
				Toast.makeText(SmsSendMessageActivity.this, "手机号码选择或输入有误！", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * 发送短信至输入号码
	 * 
	 * @param snphoneNumber
	 * @param hostNumber
	 */
	private void sendToInputNumber(String snphoneNumber, String hostNumber) {

		// The first parameter carries the message text from sendMessages, the second the sender's
		// own number, which the mapping records as phone_host.
		try {
			singleResult = WebServiceClient.phoneNumMapping(hostNumber, phoneInput.getText().toString(), this);

		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			errorHandler.showTimeoutToast(this);

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorHandler.showTimeoutToast(this);

		} catch (Exception e) {
			e.printStackTrace();
			if (singleResult == null) {
				Toast.makeText(SmsSendMessageActivity.this, "服务器返回数据为空！请检查网络！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(SmsSendMessageActivity.this, "服务器返回异常！请检查网络！", Toast.LENGTH_SHORT).show();
			}
		}

		Log.e("number", phoneInput.getText().toString());

		// The SMS is sent even when the mapping call above failed, because each catch only reports
		// and then falls through.
		smsSender.sendSms(this, phoneInput.getText().toString(), snphoneNumber);
		messageHandler.sendEmptyMessage(2);
	}

	/**
	 * 是否有选择号码
	 * 
	 * @return boolean
	 */
	private boolean hasSelectedPhones() {
		return selectedPhones.size() != 0;
	}

	/**
	 * 创建索引
	 */
	private void buildLetterIndex() {
		// Records the first index of each run of equal sort letters: for A, A, B, C, C this stores
		// A→0, B→2, C→3. A letter that reappears later, as in A, B, A, is overwritten with the
		// later start (A→2).
		for (int i = 0; i < contacts.size(); i++) {

			String currentStr = ((ContactItem) contacts.get(i)).getSortLetter();
			String previewStr;
			if (i - 1 >= 0) {
				previewStr = ((ContactItem) contacts.get(i - 1)).getSortLetter();
			} else {
				// Comparing row 0 against a single space means row 0 is always indexed unless its
				// own sort letter is a single space.
				previewStr = " ";
			}
			Log.i("previewStr", previewStr);
			Log.i("currentStr", currentStr);
			if (!previewStr.equals(currentStr)) {
				String name = ((ContactItem) contacts.get(i)).getSortLetter();
				Log.i("name", name);
				letterPositions.put(name, i);
			}
		}

	}

	/**
	 * 初始化界面
	 */
	public void initViews() {

		contactList = (ListView) findViewById(R.id.lv_phone);
		sendButton = (Button) findViewById(R.id.send_btn);
		phoneInput = (EditText) findViewById(R.id.et_phone);
		backButton = (TextView) findViewById(R.id.tv_back);
		changeContactButton = (TextView) findViewById(R.id.tv_change_linkman);

		smsSender = new SmsSender(this);
		selectedPhones = new ArrayList();
		intent = getIntent();

		// Shares MyCenterActivity's contact list; buildLetterIndex calls size() on it, so it has
		// to be non-null when this screen is created.
		contacts = MyCenterActivity.phoneContacts;
		contactAdapter = new ContactAdapter2(this, contacts);
		contactList.setAdapter(contactAdapter);

		letterBar = (LetterSelectedBar) findViewById(R.id.contacts_letterBar);
		// Letter touches come back through onResult, which scrolls the list using letterPositions.
		letterBar.setOnTouchingLetterChangedListener(this);

		sendButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		letterPositions = new HashMap();
		// Must run after letterPositions is created just above.
		buildLetterIndex();
	}

	/**
	 * 判定输入的手机号码是否有效
	 * 
	 * @param str
	 * @return boolean
	 */
	public boolean isValidPhone(String str) {
		// Only the length is checked, so any 11-character string, digits or not, passes, while a
		// 10- or 12-digit number fails.
		if (str.length() == 11) {
			return true;
		}
		return false;
	}

	/**
	 * 消息发送成功提示
	 */
	public void showSuccessDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示信息");
		builder.setMessage("信息发送成功！");

		builder.setPositiveButton("确定", new SmsExitDialogListener(this));
		builder.create().show();
	}

	@Override
	public void onResult(String hashKey) {

		Log.i("firstHashMap", hashKey);
		// Letters with no contacts have no entry and are ignored, leaving the list where it is.
		if (letterPositions.get(hashKey) != null) {
			int position = (Integer) letterPositions.get(hashKey);

			contactList.setSelection(position);
			Log.i("position", position + "");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 发送按钮
		 */
		case R.id.send_btn:
			startSending();
			break;
		/**
		 * 后退按钮
		 */
		case R.id.tv_back:
			// The selection list is static and outlives this activity, so it is emptied before
			// leaving, and the next opening starts with nothing checked.
			if (ContactAdapter2.selectedPhones.size() > 0) {
				ContactAdapter2.selectedPhones.clear();
			}
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smssendmessage);
		FlightApplication.getInstance().addActivity(this);
		// initViews must come first: it assigns intent, which readIntentExtras reads.
		initViews();
		readIntentExtras();
	}

	/**
	 * 后退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ContactAdapter2.selectedPhones.clear();
			finish();
			break;
		}
		// Returns true for every key, so all key presses are consumed here, not only Back.
		return true;
	}

	/**
	 * 统计代码
	 */
	protected void onStart() {
		super.onStart();

		// Any exception from the calls below is swallowed so the activity start continues.
		try {
			n tracker = n.a();
			tracker.a(this);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	protected void onStop() {
		super.onStop();

		// As in onStart, failures are swallowed so stopping is never interrupted.
		try {
			n tracker = n.a();
			tracker.b(this);
		} catch (Exception e) {
			e.getMessage();
		}
	}
}
