/*
 * Lets the user add a frequent traveller: the screen collects a name, contact phone, document type
 * and number, passenger type and insurance count, and sends them as JSON to a remote contact
 * service. Clicks go through onClick, which opens small single-choice dialogs whose item listeners
 * are given this activity and the dialog. The finish text runs validateInput and, if that passes,
 * submitContact shows a loading dialog and starts networkTask on a new thread. postContactRequest
 * reports failures to handler as integer codes and, on success, finishes with the result extra
 * "flag" set to true. Leaving through the return button or Back sets it to false.
 */
package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import org.json.JSONException;
import org.json.JSONObject;

import cn.net.fennonix.flight.R;
import cn.net.fennonix.flight.method.IdCardValidator;
import cn.net.fennonix.flight.utils.AppHelper;
import cn.net.fennonix.flight.utils.LoadingDialogHelper;

public class MyFriendsAddActivity extends Activity implements OnClickListener {
	/**
	 * Used only when idType is "NI"; other document types are only checked for being non-empty.
	 */
	IdCardValidator idValidator;  //身份证验证
	AppHelper documentDialogFactory;
	boolean isNameValid;  
	boolean isPhoneValid;  
	boolean isIdValid;
	/**
	 * The logged-in account's phone number, read from preferences in initViews. It is sent as
	 * "mobile_bumber" and is separate from the contact's own phone in phoneEdit.
	 */
	private String phoneNumber;
	/**
	 * Codes passed to handler.sendEmptyMessage from postContactRequest; each failure path sends
	 * exactly one of these.
	 */
	private final int msgNetworkError = 1;
	private final int msgJsonError = 2;
	private final int msgMalformedUrl = 3;
	private final int msgProtocolError = 4;
	private final int msgResponseError = 5;
	private final int msgAddFailed = 6;
	private Button returnButton = null;
	TextView finishText = null;	
	EditText nameEdit = null;
	EditText phoneEdit = null;
	EditText idEdit = null;
	ImageView nameCheckImage = null;
	ImageView phoneCheckImage = null;
	private ImageView rarelyUsedWordImage = null;
	ImageView idCheckImage = null;
	private RelativeLayout insuranceLayout = null;
	TextView insuranceCountText = null;
	private RelativeLayout deleteLayout = null;
	private RelativeLayout passengerTypeLayout = null;
	TextView passengerTypeText = null;
	private RelativeLayout documentTypeLayout = null;
	TextView documentText = null;
	/**
	 * Defaults sent if the user never opens a dialog: one insurance unit, document type "NI" and
	 * passenger type "1". passengerType also decides which listener showDocumentTypeDialog
	 * attaches.
	 */
	String insuranceCount = "1";
	String idType = "NI";
	String passengerType = "1";
	
	LoadingDialogHelper loadingHelper = new LoadingDialogHelper();	
	public Handler handler = null;
	Runnable networkTask = null;
	
	/**
	 * Handler and runnable are built here, before onCreate, and both hold this activity. They must
	 * not touch views until initViews has run.
	 */
	public MyFriendsAddActivity() {
		super();
		handler = new FriendAddHandler(this);
		networkTask = new FriendAddRunnable(this);
	}
	
	private void initViews() {
		returnButton = (Button)findViewById(R.id.friends_retrun_btn); //获取返回按钮
	    finishText = (TextView)findViewById(R.id.friends_fnish_txt);  //获取完成按钮
		nameEdit = (EditText)findViewById(R.id.friends_name_edit);  //获取姓名编辑框
	    phoneEdit = (EditText)findViewById(R.id.friends_telephone_edit);  //获取手机编辑框
	    idEdit = (EditText)findViewById(R.id.friends_id_edit);  //获取证件号码编辑框
		nameCheckImage = (ImageView)findViewById(R.id.friends_nameCheck_ima); //联系人姓名检测的标志
		phoneCheckImage = (ImageView)findViewById(R.id.friends_telephoneCheck_ima); //联系人手机检测的标志
		rarelyUsedWordImage = (ImageView)findViewById(R.id.friends_rarelyUsedWord_ima); //常用汉字的帮助图标
		idCheckImage = (ImageView)findViewById(R.id.friends_idCheck_ima); //证件号码检测的标志
		insuranceLayout = (RelativeLayout)findViewById(R.id.friends_insuranceChoose_Rel); //保险选择的布局
		insuranceCountText = (TextView)findViewById(R.id.friends_insuranceCount_txt); //保险个数文本
		deleteLayout = (RelativeLayout)findViewById(R.id.friends_deleteCus_Rel); //删除常旅客的布局
		passengerTypeLayout = (RelativeLayout)findViewById(R.id.mycenter_friends_passengertypeChoose_Rel); //旅客类型
		passengerTypeText = (TextView)findViewById(R.id.mycenter_friends_passengertype_txt);
        documentTypeLayout = (RelativeLayout)findViewById(R.id.mycenter_friends_document_type);
        documentText = (TextView)findViewById(R.id.mycenter_friends_document);
	    
	    // The same layout also serves editing, so the delete row is hidden when adding.
	    deleteLayout.setVisibility(View.GONE); //去掉删除常旅客的按钮
	    // Finish starts disabled and greyed. Nothing in initViews enables it again.
	    finishText.setEnabled(false);
		finishText.setTextColor(0xff7e7e7e);
		finishText.setBackgroundResource(R.drawable.topbar_button_not_chosen);
	    addTextWatchers();
	    addFocusListeners();
		returnButton.setOnClickListener(this);
		finishText.setOnClickListener(this);
		insuranceLayout.setOnClickListener(this);
		rarelyUsedWordImage.setOnClickListener(this);
		passengerTypeLayout.setOnClickListener(this);
		documentTypeLayout.setOnClickListener(this);
		
		idValidator = new IdCardValidator();
		
		SharedPreferences preferences = getSharedPreferences("user_info",Context.MODE_PRIVATE);
	    // Falls back to the literal "none" when no phone was stored, and that value is then sent
	    // as-is.
	    phoneNumber = preferences.getString("phoneNum", "none");
	    documentDialogFactory = new AppHelper(this);
	}
	//监听输入框变化
	private void addTextWatchers() {
		nameEdit.addTextChangedListener(new NameFieldWatcher(this));
		phoneEdit.addTextChangedListener(new PhoneFieldWatcher(this));
		idEdit.addTextChangedListener(new IdFieldWatcher(this));
	}
	//监听获取焦点改变
	private void addFocusListeners() {
		// The name field is given a listener class named IdFocusListener; it is used here as it
		// stands.
		nameEdit.setOnFocusChangeListener(new IdFocusListener(this));
		phoneEdit.setOnFocusChangeListener(new MyFriendsAddPhoneFocusListener(this));
		idEdit.setOnFocusChangeListener(new MyFriendsAddPassportFocusListener(this));
	}
    //选择旅客类型的提示框
    private void showPassengerTypeDialog(){

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择乘机人类型");
		
		ListView listView = new ListView(this);
		
		List<String> dialogList = new ArrayList<String>();
		dialogList.add("成人");
		dialogList.add("儿童");
		
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(params);
		ArrayAdapter<String> mArrayAdapter = new ArrayAdapter<String>(
				this,
				android.R.layout.simple_list_item_single_choice,
				dialogList);
		listView.setAdapter(mArrayAdapter);
		listView.setCacheColorHint(Color.BLACK);
		listView.setBackgroundColor(Color.BLACK);
		listView.setDividerHeight(0);
		builder.setView(listView);			
		
		Dialog nDialog = builder.create();
		// The listener receives the dialog as well as the activity. The dialog can be cancelled
		// with Back but not by tapping outside it.
		listView.setOnItemClickListener(new MyFriendsAddPassengerTypeClickListener(this, nDialog));
		nDialog.setCancelable(true);
		nDialog.setCanceledOnTouchOutside(false);
		nDialog.show();
		
	}
    
    /**
     * Package-visible so other classes in the package can show the child boarding rules. The
     * confirm button gets DismissDialogListener2 bound to this activity.
     */
    final void showChildRulesDialog() {		
    	AlertDialog.Builder builder = new AlertDialog.Builder(MyFriendsAddActivity.this);
		builder.setTitle("提示");
		builder.setMessage("儿童登机须由成人陪同，并且每名成人只能携带两名不超过十二周岁的儿童，儿童选择折扣舱后系统将自动为其升为相应全价舱。");
		builder.setPositiveButton("确定", new DismissDialogListener2(MyFriendsAddActivity.this));
    	builder.create().show();
	}
    //选择证件类型的提示框
    private void showDocumentTypeDialog(){
    	// AppHelper builds the list for the current passenger type and returns it in a map under
    	// the keys "ListView" and "Dialog".
    	HashMap<String, Object> portMap =  documentDialogFactory.showIdTypeDialog(passengerType);
    	ListView listView = (ListView) portMap.get("ListView");
    	Dialog nDialog = (Dialog) portMap.get("Dialog");
		// Type "1" gets CertTypeSelectListener and "2" gets BirthTypeSelectListener. Any other
		// value leaves the list without an item listener.
		if(passengerType.equals("1")) {
    		listView.setOnItemClickListener(new CertTypeSelectListener(this, nDialog));
    	} else if(passengerType.equals("2")) {
    		listView.setOnItemClickListener(new BirthTypeSelectListener(this, nDialog));
    	}
    }
    //姓名，手机号，证件号输入判定
    private boolean validateInput() {
    	//姓名必须填写，格式必须正确
    	boolean rightInput = false;
		// The checks run in order and stop at the first failure, so only one error icon is shown
		// per press. checkName shows its own toast, so this branch adds none.
		if (!checkName(nameEdit.getText().toString())) {
			nameCheckImage.setVisibility(View.VISIBLE);
		} 
		//联系人手机必须填写，格式必须正确
		else if(phoneEdit.getText().toString().length() != 11) {
			phoneCheckImage.setVisibility(View.VISIBLE);
			Toast.makeText(this, "手机号码格式输入有误", Toast.LENGTH_SHORT).show();
		}
		//证件号必须填写，格式必须正确
		else if(idType.equals("NI")) {
			if(!idValidator.validate(idEdit.getText().toString())) {
				idCheckImage.setVisibility(View.VISIBLE);
				Toast.makeText(this, "请输入正确身份证号码", Toast.LENGTH_SHORT).show();
			} else {
				rightInput = true;
			}
		}
		//不能不填写
		else if(idEdit.getText().toString().equals("")) {
			idCheckImage.setVisibility(View.VISIBLE);
			Toast.makeText(this, "证件号码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			rightInput = true;
		}
		return rightInput;
    }
    //显示生僻字的帮助信息
    private void showRarelyUsedWordHelp() {
    	new AlertDialog.Builder(this)
		.setTitle(R.string.hint_word)
		.setMessage(R.string.cusedit_name_help)
		.setPositiveButton(R.string.confirm, null)
		.show();
    }
    //弹出保险的提示框
    private void showInsuranceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择保险个数");
		
		ListView listView = new ListView(this);
		
		List<String> dialogList = new ArrayList<String>();
		// Offers counts 0 to 9. Index i of the list matches the count shown, e.g. item 3 is "3份".
		for (int i = 0; i < 10; i++) {
			dialogList.add(i + "份");
		}
		
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(params);
		ArrayAdapter<String> mArrayAdapter = new ArrayAdapter<String>(
				this,
				android.R.layout.simple_list_item_single_choice,
				dialogList);
		listView.setAdapter(mArrayAdapter);
		listView.setCacheColorHint(Color.BLACK);
		listView.setBackgroundColor(Color.BLACK);
		listView.setDividerHeight(0);
		builder.setView(listView);			
		
		Dialog nDialog = builder.create();
		// InsuranceCountListener gets the dialog and the activity so the chosen item can be
		// applied to this screen.
		listView.setOnItemClickListener(new InsuranceCountListener(this, nDialog));
		nDialog.setCancelable(true);
		nDialog.setCanceledOnTouchOutside(false);
		nDialog.show();
	}
    //判定名字的合法性
    public boolean checkName(String name){
		boolean result = false;        
		// Also catches the empty string before charAt(0) is reached. One character gives "姓名过短".
		if (name.length() <=1 ) {
			result = false;
			Toast.makeText(this, "姓名过短", Toast.LENGTH_SHORT).show();
		} else if (Character.toString(name.charAt(0)).matches("^[\u4e00-\u9fa5]+$")) {
			if (name.matches("^[\u4e00-\u9fa5A-Za-z]+$")) {
				result = true;
				for (int i = 1; i < name.length(); i++) {
					if (Character.toString(name.charAt(i))
							.matches("^[A-Za-z]*$")) {
						Toast.makeText(this, "汉字后面不能再输入拼音，请用汉字代替", Toast.LENGTH_SHORT).show();
						result = false;
						break;
					}
				}
			} else {
				Toast.makeText(this, "姓名中只能包含汉字和英文字符", Toast.LENGTH_SHORT).show();
				result = false;
			}
		} else if (Character.toString(name.charAt(0)).matches("^[A-Za-z]+$")) {
			// '/' is stripped only for this whole-name check. The loop then rejects ideographs,
			// any character other than a letter or '/', and a trailing '/'. For example
			// "Zhang/San" passes, since '/' at index 5 is not last, while "Zhang/" fails at index
			// 5.
			if (name.replace("/", "").matches("^[\u4e00-\u9fa5A-Za-z]+$")) {
				result = true;
				for (int i = 1; i < name.length(); i++) {
					if (Character.toString(name.charAt(i))
							.matches("^[\u4e00-\u9fa5]*$")) {
						Toast.makeText(this, "英文姓名中不能有汉字", Toast.LENGTH_SHORT).show();
						result = false;
						break;
					} else if (!Character.toString(name.charAt(i))
							.matches("^[A-Za-z/]*$")) {
						Toast.makeText(this, "英文名称中间请用'/'分割姓名", Toast.LENGTH_SHORT).show();
						result = false;
						break;
					} else if (Character.toString(name.charAt(i)).equals("/")) {
						if (i == name.length() - 1) {
							Toast.makeText(this, "英文名称不能以'/'结尾", Toast.LENGTH_SHORT).show();
							result = false;
							break;
						}
					}
				}
			} else {
				Toast.makeText(this, "姓名中只能包含汉字和英文字符", Toast.LENGTH_SHORT).show();
				result = false;
			}
		} else if (!name.matches("^[\u4e00-\u9fa5A-Za-z]+$")) {
			Toast.makeText(this, "姓名中只能包含汉字和英文字符", Toast.LENGTH_SHORT).show();
			result = false;
		} else {
			result = true;
		}
        
        return result;
    }
    
    /****************************************************
	 * 点击事件分发方法
	 * @param v 视图对象
	 ****************************************************/
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		
            // The launch intent is reused as the result. "flag" false tells the caller no contact
            // was added.
            case R.id.friends_retrun_btn : {
            	Intent resultIntent = getIntent();
            	resultIntent.putExtra("flag", false);
            	setResult(RESULT_OK, resultIntent);
            	finish();
            	overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            	break;
            }
            case R.id.friends_fnish_txt : {
                // The request is sent only after all three fields validate.
                if(validateInput()) {
                	submitContact();
                }
            	break;
            }
            case R.id.friends_rarelyUsedWord_ima : {
            	showRarelyUsedWordHelp();
            	break;
            }
            case R.id.mycenter_friends_passengertypeChoose_Rel : {
			    showPassengerTypeDialog();
			    break;
		    }
            case R.id.mycenter_friends_document_type : {
            	showDocumentTypeDialog();
            	break;
            }
            case R.id.friends_insuranceChoose_Rel : {
            	showInsuranceDialog();
            	break;
            }
            default : break;
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycenter_friends);
		initViews();
		
	}
	
	//按键事件监听器
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen the same way as the return button.
		switch (keyCode) {
		    case KeyEvent.KEYCODE_BACK: {
		    	Intent resultIntent = getIntent();
			    resultIntent.putExtra("flag", false);
			    setResult(RESULT_OK, resultIntent);
		        finish();
		        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		        break;
		    }
	    }
		// Returns true for every key code, so keys other than Back are also reported as handled.
		return true;
	}
	//与服务器通讯
	private void submitContact() {
		// The loading dialog is shown on the calling thread before the network work starts.
		// Nothing in this method dismisses it.
		loadingHelper.showDialog(this);
		Thread loginThread = new Thread(networkTask);
		loginThread.start();

	}
	//请求添加常旅客信息
	final void postContactRequest() {
    	URL url = null;
    	try {
			url = new URL("http://service.flightapp.example/flight-user/WebServices/ContactService/addContact");
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			handler.sendEmptyMessage(msgMalformedUrl);
		} 
    	Log.i("type", "type=" +idType);
    	JSONObject passengerJsonObject = new JSONObject();
    	JSONObject jsonObject = new JSONObject();
		try {
	        // Field names are the service's JSON keys and are sent exactly as spelled.
	        // "passenger_card" is always sent empty.
	        passengerJsonObject.put("mobile_bumber", phoneNumber);
			passengerJsonObject.put("passenger_type",passengerType);
			passengerJsonObject.put("insurance", insuranceCount);
			passengerJsonObject.put("id_type",idType);
			passengerJsonObject.put("identification",idEdit.getText().toString());
			passengerJsonObject.put("user_mobile", phoneEdit.getText().toString());
			passengerJsonObject.put("user_name", nameEdit.getText().toString());
			passengerJsonObject.put("passenger_card", "");
	        jsonObject.put("contactVo", passengerJsonObject);
		} catch (JSONException e1) {
			e1.printStackTrace();
			handler.sendEmptyMessage(msgJsonError);
		}
        // String.valueOf(jsonObject) calls JSONObject.toString, giving compact JSON with no extra
        // whitespace.
        String jsonData = String.valueOf(jsonObject);
        Log.i("josn", jsonData);
		HttpURLConnection connection = null;
		try {
				connection = (HttpURLConnection) url.openConnection();
			} catch (IOException e1) {
				e1.printStackTrace();
				handler.sendEmptyMessage(msgNetworkError);
			}
		// Only the connect timeout is set, at 5000 ms.
		connection.setConnectTimeout(5000);
		connection.setDoOutput(true);
		try {
				connection.setRequestMethod("POST");
			} catch (ProtocolException e1) {
				e1.printStackTrace();
				handler.sendEmptyMessage(msgProtocolError);
			}
		connection.setRequestProperty("ser-Agent", "Fiddler");
		connection.setRequestProperty("Content-Type", "application/json");
		OutputStream os;
		int responseCode = 0;
		try {
			// The body is written and the stream closed before getResponseCode, which then reads
			// the reply. If any step throws, responseCode stays 0.
			os = connection.getOutputStream();
			os.write(jsonData.getBytes());
			os.close();
			responseCode = connection.getResponseCode();
		} catch (IOException e1) {
			e1.printStackTrace();
			handler.sendEmptyMessage(msgNetworkError);
		}
		
		// Any non-200 status, including the 0 left by an I/O failure, goes to msgResponseError. So
		// a failed write posts both msgNetworkError and msgResponseError.
		if (responseCode == 200) {
			
			StringBuffer sb = null;
			try {
				sb = new StringBuffer();
				String readLine = "";
				BufferedReader responseReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				while ((readLine = responseReader.readLine()) != null) sb.append(readLine);
				String response = sb.toString();
				JSONObject jsonRoot = null;
				String result = null;
				try {
					jsonRoot = new JSONObject(response);
					// A success reply must look like {"stringVo":{"result":"success!"}}. A missing
					// key throws JSONException and leaves result null.
					JSONObject stringVo = jsonRoot.getJSONObject("stringVo");
					result = stringVo.getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(msgJsonError);
				}
				// Only these two exact strings are acted on. Any other result, including null,
				// sends no message and leaves the screen open.
				if ("success!".equals(result)) {
					Intent resultIntent = getIntent();
            	    // "flag" true tells the caller a contact was added. finish() here runs on
            	    // whichever thread called this method.
            	    resultIntent.putExtra("flag", true);
            	    setResult(RESULT_OK, resultIntent);
            	    finish();
				} else if ("add error!".equals(result)) {
					handler.sendEmptyMessage(msgAddFailed);
				}

			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(msgNetworkError);
			}
		
		} else {
			handler.sendEmptyMessage(msgResponseError);
		}
        
	}
}
