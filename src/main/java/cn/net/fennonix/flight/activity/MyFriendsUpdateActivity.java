/*
 * Edits one saved passenger contact. onCreate inflates the form, binds its listeners, then fills
 * it from the launching intent's extras. A single onClick switch routes clicks to dialogs for
 * passenger type, document type, insurance count, name help and delete confirmation. The finish
 * button validates the name, phone and document number, shows a loading dialog and starts
 * updateTask on a new thread. updateContact posts the form as JSON and deleteContact issues a GET,
 * and both read a stringVo.result reply: success sets a result intent with flag true and finishes,
 * failures post MSG_ codes to handler, and leaving by back returns flag false.
 */
package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import cn.net.fennonix.flight.method.IdCardValidator;
import cn.net.fennonix.flight.utils.AppHelper;
import cn.net.fennonix.flight.utils.LoadingDialogHelper;

public class MyFriendsUpdateActivity extends Activity implements OnClickListener {
	boolean unusedFlagOne, unusedFlagTwo, unusedFlagThree;
	/**
	 * Codes posted with sendEmptyMessage to handler from the network methods. Each failure kind
	 * has its own value, from 0 for a client protocol error up to 7 for a delete the server
	 * rejected.
	 */
	private final int MSG_PROTOCOL_ERROR = 0;
	private final int MSG_IO_ERROR = 1;
	private final int MSG_JSON_ERROR = 2;
	private final int MSG_MALFORMED_URL = 3;
	private final int MSG_METHOD_PROTOCOL_ERROR = 4;
	private final int MSG_RESPONSE_NOT_OK = 5;
	private final int MSG_UPDATE_ERROR = 6;
	private final int MSG_DELETE_ERROR = 7;
	// 输入框
	EditText nameEdit, phoneEdit, idEdit;
	private Button returnButton = null;
	TextView finishText = null;
	// 输入框提示图标
	ImageView nameCheckImage, phoneCheckImage, idCheckImage;
	private ImageView helpImage;
	private RelativeLayout insuranceChooseLayout;
	TextView insuranceCountText;
	private RelativeLayout deleteCustomerLayout;
	private Intent intent;
	/**
	 * Defaults for insurance count, document type code and passenger type code ("1" adult, "2"
	 * child). loadIntentData replaces all three with the launching intent's extras, and
	 * updateContact sends whatever values they hold at send time.
	 */
	String insurance = "1", typeId ="NI", passengerType = "1";
	private String userName = null;
	private String userMobile = null;
	private String identification = null;
	private RelativeLayout documentTypeLayout;
	TextView documentTypeText ;
	private RelativeLayout passengerTypeLayout;
	TextView passengerTypeText;
	/**
	 * Server id of the contact being edited, taken from the "id" extra. deleteContact appends it
	 * to the request path and updateContact sends it as contactVo.id.
	 */
	private String contactId;

	IdCardValidator idCardValidator;
	/**
	 * Supplies the document-type list and its dialog to showDocumentTypeDialog, built with this
	 * activity as context.
	 */
	AppHelper documentDialogHelper;

	/**
	 * Copies the launching intent's extras into the fields and the form. The views must already be
	 * found, so onCreate calls this after initViews. Because the text watchers are bound by then,
	 * setting the edit texts here also fires them.
	 */
	private void loadIntentData() {
		intent = this.getIntent();
		this.userName = intent.getStringExtra("user_name");
		this.userMobile = intent.getStringExtra("user_mobile");
		this.identification = intent.getStringExtra("identification");
		this.insurance = intent.getStringExtra("insurance");
		this.contactId = intent.getStringExtra("id");
		typeId=intent.getStringExtra("typeId");
		passengerType=intent.getStringExtra("passengerType");
		nameEdit.setText(this.userName);
		phoneEdit.setText(this.userMobile);
		idEdit.setText(this.identification);
		// Shows the count as received, e.g. insurance "2" gives the label for two policies.
		insuranceCountText.setText("保险" + insurance + "份");
		// Maps the document type code to its Chinese label, e.g. "PP" shows the passport label. An
		// unknown code leaves the label as the layout set it.
		if (typeId.equals("NI")) {
			documentTypeText.setText("身份证");
		} else if (typeId.equals("PP")) {
			documentTypeText.setText("护照");
		} else if (typeId.equals("MC")) {
			documentTypeText.setText("军人证");
		} else if (typeId.equals("TW")) {
			documentTypeText.setText("台胞证");
		} else if (typeId.equals("GA")) {
			documentTypeText.setText("港澳通行证");
		} else if (typeId.equals("OT")) {
			documentTypeText.setText("其他");
		} else if (typeId.equals("BD")) {
			documentTypeText.setText("出生日期");
		}
		// Only codes "1" (adult) and "2" (child) change the label; any other code leaves it
		// unchanged.
		if (passengerType.equals("1")) {
			passengerTypeText.setText("乘机人类型：成人");
		}else if (passengerType.equals("2")) {
			passengerTypeText.setText("乘机人类型：儿童");
		}
	
	}

	/**
	 * Looks up every view from the layout set in onCreate, attaches the watchers and focus
	 * listeners, and routes all clickable views to this activity's onClick.
	 */
	private void initViews() {
		returnButton = (Button) findViewById(R.id.friends_retrun_btn);
		finishText = (TextView) findViewById(R.id.friends_fnish_txt);
		nameEdit = (EditText) findViewById(R.id.friends_name_edit);
		phoneEdit = (EditText) findViewById(R.id.friends_telephone_edit);
		idEdit = (EditText) findViewById(R.id.friends_id_edit);
		nameCheckImage = (ImageView) findViewById(R.id.friends_nameCheck_ima);
		phoneCheckImage = (ImageView) findViewById(R.id.friends_telephoneCheck_ima);
		helpImage = (ImageView) findViewById(R.id.friends_rarelyUsedWord_ima);
		idCheckImage = (ImageView) findViewById(R.id.friends_idCheck_ima);
		insuranceChooseLayout = (RelativeLayout) findViewById(R.id.friends_insuranceChoose_Rel);
		insuranceCountText = (TextView) findViewById(R.id.friends_insuranceCount_txt);
		deleteCustomerLayout = (RelativeLayout) findViewById(R.id.friends_deleteCus_Rel);
		documentTypeLayout = (RelativeLayout) findViewById(R.id.mycenter_friends_document_type);
		documentTypeText = (TextView) findViewById(R.id.mycenter_friends_document);
		passengerTypeLayout = (RelativeLayout) findViewById(R.id.mycenter_friends_passengertypeChoose_Rel);
		passengerTypeText = (TextView) findViewById(R.id.mycenter_friends_passengertype_txt);
		
		
		bindTextWatchers();
		bindFocusListeners();
		// 返回按钮
		returnButton.setOnClickListener(this);
		// 完成文字按钮
		finishText.setOnClickListener(this);
		// 保险个数选择
		insuranceChooseLayout.setOnClickListener(this);
		// 生僻字帮助
		helpImage.setOnClickListener(this);
		// 删除乘机人
		deleteCustomerLayout.setOnClickListener(this);
		//证件类型
		documentTypeLayout.setOnClickListener(this);
		//乘机人类型
		passengerTypeLayout.setOnClickListener(this);
	
		
		// 初始化身份证验证工具
		this.idCardValidator = new IdCardValidator();
		// 证件类型工具
		this.documentDialogHelper = new AppHelper(this);
	}

	private void bindTextWatchers() {
		nameEdit.addTextChangedListener(new MyFriendsUpdateNameWatcher(this));
		phoneEdit.addTextChangedListener(new MyFriendsUpdatePhoneWatcher(this));
		idEdit.addTextChangedListener(new MyFriendsUpdateIdNumberWatcher(this));
	}

	private void bindFocusListeners() {
		nameEdit.setOnFocusChangeListener(new MyFriendsUpdateNameFocusListener(this));
		phoneEdit.setOnFocusChangeListener(new MyFriendsUpdatePhoneFocusListener(this));
		idEdit.setOnFocusChangeListener(new MyFriendsUpdateIdNumberFocusListener(this));
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. Both the return button and the finish text lead out of the
		// screen, but the finish text only does so after validateForm passes.
		switch (v.getId()) {
		// 返回到前一页面
		case R.id.friends_retrun_btn:
			// Returns to the caller with flag false, the same result the hardware back key
			// produces in onKeyDown.
			Intent intent = getIntent();
			intent.putExtra("flag", false);
			setResult(RESULT_OK, intent);
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		// 提交表单信息
		case R.id.friends_fnish_txt:
			if (this.validateForm()){
				submitForm();
			}
			break;
		case R.id.friends_rarelyUsedWord_ima:
			showNameHelp();
			break;
		case R.id.mycenter_friends_passengertypeChoose_Rel:
			showPassengerTypeDialog();
			break;
		case R.id.mycenter_friends_document_type:
			showDocumentTypeDialog();
			break;
		case R.id.friends_insuranceChoose_Rel:
			showInsuranceDialog();
			break;
		case R.id.friends_deleteCus_Rel:
			showDeleteConfirm();
			break;
		default:
			break;
		}
	}

	/**
	 * 乘机人类型选择
	 */
	private void showPassengerTypeDialog() {
		AlertDialog.Builder builder = new Builder(this);
		builder.setTitle("选择乘机人类型");

		ListView listView = new ListView(this);
		ArrayList<String> listPassengerType = new ArrayList<String>();
		// Listed in the order of the passenger type codes, with adult at position 0 and child at
		// position 1.
		listPassengerType.add("成人");
		listPassengerType.add("儿童");

		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(params);

		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice,
				listPassengerType));
		listView.setCacheColorHint(Color.BLACK);
		listView.setBackgroundColor(Color.BLACK);
		listView.setDividerHeight(0);

		builder.setView(listView);

		final Dialog dialog = builder.create();

		// The click listener gets the dialog as well as the activity, because the dialog exists
		// only inside this method.
		listView.setOnItemClickListener(new MyFriendsUpdateTypeClickListener(this,dialog));
		dialog.setCancelable(true);
		// The back key cancels the dialog, but a touch outside it does not.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * Package-visible, so other classes in this package can show the notice. The notice says a
	 * child must fly with an adult, each adult may take at most two children aged up to twelve,
	 * and a child's discount cabin is raised to full fare.
	 */
	final void showChildWarning(){
		AlertDialog.Builder builder = new Builder(this);
		builder.setTitle("提示");
		builder.setMessage("儿童登机须由成人陪同，并且每名成人只能携带两名不超过十二周岁的儿童，儿童选择折扣舱后系统将自动为其升为相应全价舱。");
		builder.setPositiveButton("确定", new MyFriendsUpdateDismissListener(this));
		builder.create().show();
	}
	
	/**
	 * 证件类型选择对话框
	 */
	private void showDocumentTypeDialog(){
		// The helper is given the current passenger type and returns the list view and dialog in a
		// map under the keys "ListView" and "Dialog".
		HashMap<String, Object> hashMap = documentDialogHelper.showIdTypeDialog(passengerType);
		ListView listView = (ListView)hashMap.get("ListView");
		final Dialog dialog = (Dialog)hashMap.get("Dialog");
		
		// Adults get the document type listener and children the birth-date listener. Any other
		// passenger type code leaves the list without a click listener.
		if (passengerType.equals("1")) {
			listView.setOnItemClickListener(new MyFriendsUpdateIdTypeClickListener(this, dialog));
		} else if (passengerType.equals("2")) {
			listView.setOnItemClickListener(new MyFriendsUpdateBirthClickListener(this, dialog));
		}
	}
	/**
	 * 删除对话框显示
	 */
	private void showDeleteConfirm() {
		// Not cancelable, so the user must pick either the cancel button or the delete button.
		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle("温馨提示")
				.setMessage("是否要删除此乘机人 ?")
				.setNegativeButton("点错了", new MyFriendsUpdateCancelListener(this))
				.setPositiveButton("删除", new MyFriendsUpdateConfirmListener(this)).show();
	}
	/**
	 * Deletes the contact with a GET to the delete path plus contactId, using 5-second connect and
	 * read timeouts. It blocks on the network, which Android forbids on the main thread. Only a
	 * 200 reply whose stringVo.result is "success!" ends the screen with flag true. The one known
	 * error string posts MSG_DELETE_ERROR, and any other result posts nothing.
	 */
	final void deleteContact() {
		String baseUrl = "http://service.example/user-service/WebServices/ContactService/deleteContact/";
		String actionUrl = baseUrl + contactId;
		HttpGet request = new HttpGet(actionUrl);
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpResponse httpResponse = client.execute(request);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(
						httpResponse.getEntity(), HTTP.UTF_8);
				String result = "";
				Log.e("strResult", strResult);
				try {
					JSONObject jsonObject = new JSONObject(strResult);

					// Expects a reply shaped like {"stringVo":{"result":"..."}}. A missing key
					// throws JSONException, which posts MSG_JSON_ERROR.
					JSONObject temp = jsonObject.getJSONObject("stringVo");
					result = temp.getString("result");

					if (result.equals("success!")) {
						Intent intent = getIntent();
						intent.putExtra("flag", true);
						setResult(RESULT_OK, intent);
						finish();
					} else if (result.equals("error:id is null ,delete error!")) {
						handler.sendEmptyMessage(MSG_DELETE_ERROR);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_JSON_ERROR);
				}
			} else {
				handler.sendEmptyMessage(MSG_RESPONSE_NOT_OK);
			}

		} catch (ClientProtocolException e) {
			// ClientProtocolException extends IOException, so its catch must stay before the
			// IOException catch to be reached.
			Log.e("protocol error", "protocol error");
			e.printStackTrace();
			handler.sendEmptyMessage(MSG_PROTOCOL_ERROR);
		} catch (IOException e) {
			Log.e("IO error", "IO error");
			e.printStackTrace();
			handler.sendEmptyMessage(MSG_IO_ERROR);
		}

	}

	// 提交表单
	private void submitForm() {
		// Stores the current form text in the fields before the request. The loading dialog is
		// shown on the calling thread, while the network work runs on a new thread so the UI is
		// not blocked.
		userName = nameEdit.getText().toString();
		userMobile = phoneEdit.getText().toString();
		identification = idEdit.getText().toString();
		Log.d("LL", "editName = " + userName);
		Log.d("LL", "editPhoneNum = " + userMobile);
		Log.d("LL", "editIdentificationID = " + identification);
		Log.d("LL", "editInsuranceCount = " + insurance);

		loadingHelper.showDialog(MyFriendsUpdateActivity.this);
		new Thread(updateTask).start();
	}

	/**
	 * Built as field initializers, so these tasks, handler and loadingHelper all exist before
	 * onCreate runs. Each task receives this activity.
	 */
	Runnable deleteTask = new MyFriendsUpdateInitRunnable(this);
	Runnable updateTask = new MyFriendsUpdateLoadRunnable(this);

	/**
	 * Sends the edited contact as a JSON POST with a 5-second connect timeout. The body is
	 * {"contactVo":{...}}: the id, passenger type, insurance and document type, the current edit
	 * text values, and an empty passenger_card. Reply handling mirrors deleteContact: "success!"
	 * finishes with flag true, and the update error string posts MSG_UPDATE_ERROR.
	 */
	final void updateContact() {
		URL url = null;
		try {
			url = new URL("http://service.example/user-service/WebServices/ContactService/updateContact");
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			handler.sendEmptyMessage(MSG_MALFORMED_URL);
		}
		JSONObject jsonObject1 = new JSONObject();
		JSONObject jsonObject2 = new JSONObject();
		try {
			jsonObject2.put("id", contactId);
			jsonObject2.put("passenger_type", passengerType);
			jsonObject2.put("insurance", insurance);
			jsonObject2.put("id_type", typeId);
			// These three values are read straight from the edit texts at send time.
			jsonObject2.put("identification", idEdit.getText().toString());
			jsonObject2.put("user_mobile", phoneEdit.getText().toString());
			jsonObject2.put("user_name", nameEdit.getText().toString());
			jsonObject2.put("passenger_card", "");
			jsonObject1.put("contactVo", jsonObject2);
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(MSG_JSON_ERROR);
		}
		String data = String.valueOf(jsonObject1);
		Log.i("josn", data);
		HttpURLConnection httpURLConnection = null;
		try {
			httpURLConnection = (HttpURLConnection) url.openConnection();
		} catch (IOException e1) {
			e1.printStackTrace();
			handler.sendEmptyMessage(MSG_IO_ERROR);
		}
		httpURLConnection.setConnectTimeout(5000);
		httpURLConnection.setDoOutput(true);
		try {
			httpURLConnection.setRequestMethod("POST");
		} catch (ProtocolException e1) {
			e1.printStackTrace();
			handler.sendEmptyMessage(MSG_METHOD_PROTOCOL_ERROR);
		}
		httpURLConnection.setRequestProperty("ser-Agent", "Fiddler");
		httpURLConnection.setRequestProperty("Content-Type", "application/json");
		OutputStream os = null;
		// Stays 0 if writing the body or reading the status fails, which sends control to the
		// non-200 branch below.
		int response = 0;
		try {
			os = httpURLConnection.getOutputStream();
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			os.write(data.getBytes());
			os.close();
			response = httpURLConnection.getResponseCode();
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(MSG_IO_ERROR);
		}

		if (response == HttpURLConnection.HTTP_OK) {
			StringBuffer stringBuffer = null;
			try {
				stringBuffer = new StringBuffer();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(
								httpURLConnection.getInputStream()));
				String tt = null;
				// Lines are joined without their line breaks, which JSON parsing does not need.
				while ((tt = reader.readLine()) != null) {
					stringBuffer.append(tt);
				}
				String returnBodyString = stringBuffer.toString();
				JSONObject jsonObject = null;
				// 解析失败时保持为空串，避免后续比较时空指针
				String result = "";
				try {
					jsonObject = new JSONObject(returnBodyString);
					JSONObject temp = jsonObject.getJSONObject("stringVo");
					result = temp.getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_JSON_ERROR);
				}

				if (result.equals("success!")) {
					Intent intent = getIntent();
					intent.putExtra("flag", true);
					setResult(RESULT_OK, intent);
					finish();
				} else if (result.equals("error:id is null ,update error!")) {
					handler.sendEmptyMessage(MSG_UPDATE_ERROR);
				}
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(MSG_IO_ERROR);
			}
		} else {
			handler.sendEmptyMessage(MSG_RESPONSE_NOT_OK);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper. Messages sent from worker threads are therefore handled on the main thread.
	 */
	public Handler handler = new MyFriendsUpdateHandler(this);
	LoadingDialogHelper loadingHelper = new LoadingDialogHelper();

	/**
	 * Checks the fields in order, stops at the first failure and shows that field's warning icon.
	 * The order is the name via validateName, then a phone of exactly 11 characters (so
	 * "1380013800", with 10, fails), then the document number. Only type "NI" goes through
	 * IdCardValidator; other types just need a non-empty number. This method only shows the icons
	 * and never hides them.
	 */
	private boolean validateForm() {
		if (!validateName(nameEdit.getText().toString())) {
			nameCheckImage.setVisibility(View.VISIBLE);
			return false;
		} else if (!(phoneEdit.getText().toString().length() == 11)) {
			phoneCheckImage.setVisibility(View.VISIBLE);
			Toast.makeText(this, "手机号码格式输入有误", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			if (typeId.equals("NI")) {
				if (!idCardValidator.validate(idEdit.getText()
						.toString())) {
					idCheckImage.setVisibility(View.VISIBLE);
					Toast.makeText(this, "请输入正确身份证号码",
							Toast.LENGTH_SHORT).show();

					return false;
				}
			}
			else
				if (idEdit.getText().toString().equals("")) {
					idCheckImage.setVisibility(View.VISIBLE);
					Toast.makeText(this, "证件号码不能为空",
							Toast.LENGTH_SHORT).show();
					return false;
				}
			
			return true;
		}
	}
	
	/**
	 * 姓名帮助显示
	 */
	private void showNameHelp() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.hint_word)
				.setMessage(R.string.cusedit_name_help)
				.setPositiveButton(R.string.confirm, null).show();
	}

	/**
	 * 保险份数选择
	 */
	private void showInsuranceDialog() {
		AlertDialog.Builder builder = new Builder(this);
		builder.setTitle("选择保险个数");

		ListView listView = new ListView(this);

		List<String> arraylist = new ArrayList<String>();
		// Offers counts labeled 0 through 9 in list order.
		for (int i = 0; i < 10; i++) {
			arraylist.add(i + "份");
		}

		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(params);

		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, arraylist));

		listView.setCacheColorHint(Color.BLACK);
		listView.setBackgroundColor(Color.BLACK);
		listView.setDividerHeight(0);

		builder.setView(listView);

		final Dialog dialog = builder.create();

		listView.setOnItemClickListener(new MyFriendsUpdateInsuranceClickListener(this,dialog));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 验证中文姓名或者英文姓名的格式 true==格式正确，false==格式错误
	 */
	public boolean validateName(String passengerName) {

		// Length 0 or 1 is rejected first, so charAt(0) below always has a character to read.
		if (passengerName.length() <= 1) {
			Toast.makeText(this, "姓名过短", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			String str = passengerName.charAt(0) + "";
			// 第一个字符为汉字
			if (str.matches("^[\u4e00-\u9fa5]+$")) {
				// 输入的字符为汉字或英文
				if (passengerName.matches("^[\u4e00-\u9fa5A-Za-z]+$")) {
					for (int i = 1; i < passengerName.length(); i++) {
						String str1 = passengerName.charAt(i) + "";
						// 汉字后面的字符不能有英文字母
						if (str1.matches("^[A-Za-z]*$")) {
							Toast.makeText(this, "汉字后面不能再输入拼音，请用汉字代替",
									Toast.LENGTH_SHORT).show();
							return false;
						}
					}
					return true;
				} else {
					Toast.makeText(this, "姓名中只能包含汉字和英文字符",
							Toast.LENGTH_SHORT).show();
					return false;
				}
			} else {
				// 第一个字符为英文字母
				String str2 = passengerName.charAt(0) + "";
				if (str2.matches("^[A-Za-z]+$")) {
					// For a name starting with a letter, the slash is removed only for this
					// whole-name check, and the loop below still sees it. "Zhang/San" passes,
					// "Zhang/" fails at its last index, and "Zhang San" fails this check because
					// of the space.
					String usedText = passengerName.replace("/", "");// 去掉分隔符'/'后再校验
					if (usedText.matches("^[\u4e00-\u9fa5A-Za-z]+$")) {
						for (int i = 1; i < passengerName.length(); i++) {
							String str3 = passengerName.charAt(i) + "";
							if (str3.matches("^[\u4e00-\u9fa5]*$")) {
								// 英文姓名后面的字符不能有汉字
								Toast.makeText(this, "英文姓名中不能有汉字", Toast.LENGTH_SHORT)
										.show();
								return false;
							} else if (!(str3.matches("^[A-Za-z/]*$"))) {
								// 除了汉字和字母，其余字符只能为“/”
								Toast.makeText(this, "英文名称中间请用'/'分割姓名",
										Toast.LENGTH_SHORT).show();
								return false;
							} else if ((str3.equals("/"))
									&& (i == passengerName.length() - 1)) {
								Toast.makeText(this, "英文名称不能以'/'结尾",
										Toast.LENGTH_SHORT).show();
								return false;
							}
						}
						return true;
					} else {
						Toast.makeText(this, "姓名中只能包含汉字和英文字符",
								Toast.LENGTH_SHORT).show();
						return false;
					}
				} else {
					Toast.makeText(this, "姓名中只能包含汉字和英文字符", Toast.LENGTH_SHORT)
							.show();
					return false;
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set first so initViews can find the views, and the views are found before
		// loadIntentData fills them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycenter_friends);
		initViews();
		loadIntentData();
	}

	// 手机键盘点击返回按键事件处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns flag false, like the return button. The method returns true for every key
		// code, so no key event goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = getIntent();
			intent.putExtra("flag", false);
			setResult(RESULT_OK, intent);
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return true;
	}
}
