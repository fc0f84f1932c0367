/*
 * Runs the first screen of a point transfer. It shows the signed-in user's head image, nickname
 * and formatted balance, and starts PointRecordLoadTask to load past transfers. The user can type
 * a target number or pick one from contacts. Sending checks the input and then starts
 * PointTransferThread behind a progress dialog. parseRecords turns a server reply into
 * MakeOverRecord items through parseRecord. Tapping a record whose status is "0" opens
 * PointMakeOverDetailActivity. The shared intent field is created in initViews and reused by
 * goBack, openHelp and onItemClick, so initViews must run first.
 */
package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.fennonix.flight.adapter.MakeOverRecordAdapter;
import cn.net.fennonix.flight.method.MakeOverRecord;
import cn.net.fennonix.flight.method.MyCenterInfo;
import cn.net.fennonix.flight.net.HttpRequester;
import cn.net.fennonix.flight.net.JsonRequestBuilder;
import cn.net.fennonix.flight.utils.AppHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointMakeOverActivity extends Activity implements
		View.OnClickListener,AdapterView.OnItemClickListener {

	private TextView backView;
	private Button sendCodeButton;
	private EditText phoneInput;
	private ImageButton contactsButton;
	private ImageButton helpButton;
	ListView recordList;
	MakeOverRecordAdapter recordAdapter;
	/**
	 * Raw list that onItemClick indexes by list-view position and casts to MakeOverRecord, so its
	 * entries must be MakeOverRecord objects in the same order as the rows shown.
	 */
	ArrayList records;
	ArrayList<MakeOverRecord> extraRecords;
	private ImageView headImage;
	private TextView nameText;
	private TextView pointText;
	private MyCenterInfo userInfo;
	AppHelper appUtils;
	String myPhone;
	String requestUrl;
	HttpRequester requestSender;
	JsonRequestBuilder serverClient;
	int transferId;
	String phoneNumber;
	/**
	 * One Intent reused for every navigation from this screen; only its target class is changed
	 * each time, so extras put on it earlier stay on it.
	 */
	Intent intent;

	private void goBack() {
		intent.setClass(this, PointManageActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Maps JSON fields into MakeOverRecord slots by position: name holds update_time, content the
	 * target mobile, overview the status string, status the int transfer_id, remark out_user_id
	 * and code this user's own id. The amount is parsed and its sign dropped, so "-3000" becomes
	 * "3000" before formatNumber. A non-integer amount throws NumberFormatException, which
	 * parseRecords does not catch.
	 */
	private MakeOverRecord parseRecord(JSONObject jsonRecord)
			throws JSONException {
		MakeOverRecord record;
		String phone = jsonRecord.getString("target_mobile");
		int transferId = jsonRecord.getInt("transfer_id");
		String transferTime = jsonRecord.getString("update_time");
		String amount = String.valueOf(Math.abs(Integer.valueOf(jsonRecord
				.getString("amount"))));
		String success = jsonRecord.getString("status");
		String serialId = jsonRecord.getString("out_user_id");
		String formattedAmount = appUtils.formatNumber(amount);
		record = new MakeOverRecord();
		record.setNumber(formattedAmount);
		record.setName(transferTime);
		record.setContent(phone);
		record.setOverview(success);
		record.setStatus(transferId);
		record.setRemark(serialId);
		record.setCode(myPhone);
		return record;
	}

	/**
	 * Returns an empty list when the status is not "OK" or the JSON cannot be read. A
	 * JSONException partway through the array keeps the records already added.
	 */
	ArrayList<MakeOverRecord> parseRecords(String strResult) {
		JSONObject jsonAllResponse;
		JSONObject jsonRecordResponse;
		JSONArray jsonTransferList;
		JSONObject jsonRecord;
		String status;
		String listType;
		ArrayList<MakeOverRecord> recordList = new ArrayList<MakeOverRecord>();
		try {
			Log.i("result11111111111", strResult);
			jsonAllResponse = new JSONObject(strResult);
			jsonRecordResponse = jsonAllResponse
					.getJSONObject("transferRecordResponse");
			status = jsonRecordResponse.getString("status");
			if ("OK".equals(status)) {
				Log.i("strResult==", jsonRecordResponse.toString() + "1111");
				// the list comes either as an array or as a single object
				listType = jsonRecordResponse.get("transferList").toString()
						.substring(0, 1);
				if ("[".equals(listType)) {
					jsonTransferList = jsonRecordResponse
							.getJSONArray("transferList");
					for (int i = 0; i < jsonTransferList.length(); i++) {
						jsonRecord = jsonTransferList.getJSONObject(i);
						recordList.add(parseRecord(jsonRecord));
						// get(i) matches the record just added only because recordList starts
						// empty on this branch.
						Log.i("strResult==", recordList.get(i).getName());
					}
				} else if ("{".equals(listType)) {
					jsonRecord = jsonRecordResponse
							.getJSONObject("transferList");
					recordList.add(parseRecord(jsonRecord));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return recordList;
	}

	/**
	 * Must run before loadRecords, since parseRecord reads myPhone and appUtils set here. The
	 * header is filled once from MyCenterInfo and is not refreshed later on this screen.
	 */
	private void initViews() {
		intent = new Intent();
		headImage = (ImageView) findViewById(R.id.card_manage_amount_makeover_personal_head);
		nameText = (TextView) findViewById(R.id.card_manage_amount_makeover_personal_name);
		pointText = (TextView) findViewById(R.id.card_manage_amount_makeover_point);
		backView = (TextView) findViewById(R.id.card_manage_amount_makeover_back);
		phoneInput = (EditText) findViewById(R.id.card_manage_amount_makeover_phonenumber);
		contactsButton = (ImageButton) findViewById(R.id.card_manage_amount_makeover_contacts);
		helpButton = (ImageButton) findViewById(R.id.card_manage_amount_makeover_help);
		sendCodeButton = (Button) findViewById(R.id.card_manage_amount_makeover_sendcode);
		recordList = (ListView) findViewById(R.id.card_manage_amount_makeover_record);
		backView.setOnClickListener(this);
		contactsButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		records = new ArrayList();
		userInfo = new MyCenterInfo(this);
		appUtils = new AppHelper(this);
		myPhone = appUtils.getUserId();
		requestSender = new HttpRequester(this);
		serverClient = new JsonRequestBuilder();
		headImage.setBackgroundDrawable(userInfo.getHeadImage());
		nameText.setText(userInfo.getNickname());
		pointText.setText(appUtils.formatNumber(userInfo.getAmount()));
		recordList.setOnItemClickListener(this);
	}

	private void loadRecords() {
		new PointRecordLoadTask(this).execute();
	}

	/**
	 * Back on key-down is taken over and goes explicitly to PointManageActivity; every other key
	 * event still goes to the default dispatch.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			goBack();
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Built in a field initializer, so it gets this activity before onCreate has set up any view.
	 */
	Handler handler = new PointMakeOverHandler(this);

	private void openHelp() {
		intent.setClass(this, CardPointHelpActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked; pickContact's request 0 is the only result this screen
		// starts. A cancelled picker changes nothing.
		if (resultCode == RESULT_OK) {
			ContentResolver reContentResolverol = getContentResolver();
			Uri contactData = data.getData();
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			cursor.moveToFirst();
			String contactID = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));

			// Lists every phone row of the picked contact by matching CONTACT_ID to the id read
			// from the first cursor.
			Cursor phone = reContentResolverol.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
							+ contactID, null, null);
			// Each number overwrites the input, so the contact's last number is kept. Stripping
			// "+86" and spaces turns "+86 123 4567 8901" into "12345678901", which has the 11
			// characters sendCode requires.
			while (phone.moveToNext()) {
				phoneNumber = phone
						.getString(phone
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				phoneNumber = phoneNumber.replace("+86", "").replace(" ", "");
				phoneInput.setText(phoneNumber);
			}
			phone.close();
		}
	}

	private void pickContact() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, 0);
	}

	/**
	 * Asks whether to invite the owner of the number to install the app. There is only a confirm
	 * button, and its click goes to SmsInviteClickListener.
	 */
	final void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("该手机号为非结伴儿用户，提醒对方安装激活？");
		builder.setPositiveButton("确定", new SmsInviteClickListener(this));
		builder.create().show();
	}

	/**
	 * Only the length is tested. The raw, untrimmed text is stored in phoneNumber, so a space
	 * counts toward the 11 characters. A number equal to the user's own is refused before any
	 * request starts.
	 */
	private void sendCode() {
		int phoneLength;
		phoneNumber = phoneInput.getText().toString();
		phoneLength = phoneNumber.length();
		if (11 != phoneLength) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
			Log.i("strResult", "请输入正确的手机号");
		} else if (phoneNumber.equals(userInfo.getPhoneNumber())) {
			Toast.makeText(this, "不允许给自己转让积分", Toast.LENGTH_LONG).show();
		} else {
			appUtils.showProgress("短信发送中，请稍后......", true);
			new PointTransferThread(this).start();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.card_manage_amount_makeover_help:
			openHelp();
			break;
		case R.id.card_manage_amount_makeover_back:
			goBack();
			break;
		case R.id.card_manage_amount_makeover_sendcode:
			sendCode();
			break;
		case R.id.card_manage_amount_makeover_contacts:
			pickContact();
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_manage_amount_makeover);
		initViews();
		loadRecords();
	}

	/**
	 * Rows whose status is anything but "0" do nothing. The transfer id is sent as an int under
	 * the key "strTransferId", which the detail screen reads with getIntExtra.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id){
		String status;	
		Log.i("strResult arg2", position + " ==  " + id);
		status = ((MakeOverRecord) records.get(position)).getOverview();
		if ("0".equals(status)) {
			transferId = ((MakeOverRecord) records.get(position)).getStatus();
			phoneNumber = ((MakeOverRecord) records.get(position)).getContent();
			intent.setClass(this, PointMakeOverDetailActivity.class);
			intent.putExtra("strTransferId", transferId);
			intent.putExtra("phoneNumber", phoneNumber);
			startActivity(intent);
			finish();
		}
	}
}
