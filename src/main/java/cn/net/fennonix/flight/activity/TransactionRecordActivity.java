/*
 * Shows the logged-in user's transaction records under a header with nickname, head image and
 * formatted amount, and lets a dropdown popup switch between all, income and expenditure lists.
 * onCreate binds views, then initData builds the popup, HTTP helper and user info, then starts
 * TradeDetailFetchTask; parseRecords turns a JSON reply into the three lists and shows the full
 * one. The showAll, showIncome and showExpend flags, set by showRecords, decide which list
 * onItemClick indexes into, so they must match the list on screen. Clicking a type "2" record
 * starts networkRunnable on a new thread when a network is present; other clicks go straight to
 * openDetail, which finishes this activity.
 */
package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.fennonix.flight.adapter.TransactionRecordAdapter;
import cn.net.fennonix.flight.method.MyCenterInfo;
import cn.net.fennonix.flight.method.TransactionRecord;
import cn.net.fennonix.flight.net.HttpRequester;
import cn.net.fennonix.flight.net.NetworkTypeUtil;
import cn.net.fennonix.flight.utils.AppHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息流量交易信息查看界面
 */
public class TransactionRecordActivity extends Activity implements View.OnClickListener,
																AdapterView.OnItemClickListener,
																PopupWindow.OnDismissListener {

	private TextView allTab;
	private TextView incomeTab;
	private TextView expendTab;
	private TextView backButton;
	private ImageView titleImage;
	private TextView nameView;
	private RelativeLayout titleLayout;
	private TextView pointView;
	private ImageView headImage;

	private PopupWindow filterPopup;
	private View popupView;
	private ListView recordList;

	private Intent intent;

	private TransactionRecordAdapter recordAdapter;

	private MyCenterInfo userInfo;
	String currentUserId;

	ArrayList allRecords;
	ArrayList incomeRecords;
	ArrayList expendRecords;

	/**
	 * Codes passed to showRecords to choose which tab to highlight and which flag to set.
	 */
	private String typeAll = "0";
	private String typeIncome = "1";
	private String typeExpend = "2";

	HttpRequester requestClient;

	/**
	 * Exactly one of these is true after any showRecords call; the initial state matches the full
	 * list that parseRecords displays.
	 */
	boolean showAll = true;
	boolean showIncome = false;
	boolean showExpend = false;

	/**
	 * Sent to the detail screen as "number"; while it is null, openDetail sends "none" instead.
	 */
	String phoneNumber = null;

	private AppHelper pointHelper;

	Runnable networkRunnable = new TransactionRecordLoader(this);

	/**
	 * networkRunnable is started without arguments, so per-click data has to travel through fields
	 * such as this one.
	 */
	int clickedPosition;

	/**
	 * 初始化界面数据
	 */
	private void initData() {
		intent = new Intent();
		filterPopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A background drawable lets a PopupWindow be dismissed by outside touches and Back on
		// older Android versions; with setOutsideTouchable a tap outside closes it and onDismiss
		// resets the arrow image.
		filterPopup.setBackgroundDrawable(new BitmapDrawable());
		filterPopup.setOutsideTouchable(true);
		filterPopup.setOnDismissListener(this);
		requestClient = new HttpRequester(this);
		pointHelper = new AppHelper(this);
		// Used by parseRecords, openDetail and fetchMobileNumber to tell which side of a
		// transaction is this user.
		currentUserId = pointHelper.getUserId();
		allRecords = new ArrayList();
		incomeRecords = new ArrayList();
		expendRecords = new ArrayList();
		// Runs last because it needs pointHelper, created above, and the header views bound in
		// initViews.
		initUserInfo();
	}

	/**
	 * 显示过滤框
	 * 
	 * @param view
	 */
	private void showFilterPopup(View view) {
		titleImage.setBackgroundResource(R.drawable.card_manage_amount_transaction_record_content_title_up);
		WindowManager windowManger = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = windowManger.getDefaultDisplay().getWidth();
		// All divisions are integer, so odd widths round down. Example: screen 720, title 300 and
		// drawable 400 px give spPixels 210, stPixels 160 and result 50, so the popup opens 50 px
		// left of the title's left edge.
		int spPixels = screenWidth / 2 - titleLayout.getWidth() / 2;
		int drawablePixels = getResources().getDrawable(R.drawable.card_manage_amount_transaction_record_title).getIntrinsicWidth();
		int stPixels = screenWidth / 2 - drawablePixels / 2;
		int result = spPixels - stPixels;
		Log.i("宽度", drawablePixels+"");
		Log.i("偏移量", result+"stPixels:"+spPixels+"spPixels:"+stPixels);
		filterPopup.showAsDropDown(view, -result, 0);
	}

	/**
	 * 处理项目点击事件
	 * 
	 * @param numberList
	 * @param position
	 */
	private void handleItemClick(ArrayList numberList, int position) {
		// Only type "2" records use the network runnable, and only when getNetworkType returns
		// anything but -1; otherwise the detail screen opens with what the record already holds.
		if (((TransactionRecord)numberList.get(position)).getType().equals("2")) {
			if (-1 != NetworkTypeUtil.getNetworkType(this)) {
				Thread thread = new Thread(networkRunnable);
    			thread.start();
			}
			else {
				openDetail(numberList, position);
			}
		}
		else {
			openDetail(numberList, position);
		}
	}

	/**
	 * 展示交易记录
	 * 
	 * @param records
	 * @param type
	 */
	private void showRecords(ArrayList records, String type) {
		// A new adapter is built on each switch over the chosen list object itself; an empty list
		// still replaces the view and adds a toast.
		recordAdapter = new TransactionRecordAdapter(this, records);
		recordList.setAdapter(recordAdapter);
		if (records.size() == 0) {
			Toast.makeText(this, "无交易信息", Toast.LENGTH_SHORT).show();
		}
		// A type matching none of the three codes changes no flags or tab backgrounds, though the
		// list was already swapped and the popup still closes.
		if (type.equals(typeAll)) {
			showAll = true;
			showExpend = false;
			showIncome = false;
			allTab.setBackgroundResource(R.drawable.card_manage_amount_transaction_record_content_title_button);
			incomeTab.setBackgroundResource(0);
			expendTab.setBackgroundResource(0);
		}
		else if (type.equals(typeIncome)) {
			showAll = false;
			showExpend = false;
			showIncome = true;
			allTab.setBackgroundResource(0);
			incomeTab.setBackgroundResource(R.drawable.card_manage_amount_transaction_record_content_title_button);
			expendTab.setBackgroundResource(0);
		}
		else if (type.equals(typeExpend)) {
			showAll = false;
			showExpend = true;
			showIncome = false;
			allTab.setBackgroundResource(0);
			incomeTab.setBackgroundResource(0);
			expendTab.setBackgroundResource(R.drawable.card_manage_amount_transaction_record_content_title_button);
		}
		// Dismissing fires onDismiss, which turns the title arrow back down.
		filterPopup.dismiss();
	}

	/**
	 * 解析Json信息
	 * 
	 * @param mJson
	 * @param total String
	 * @throws JSONException
	 */
	void parseRecords(JSONObject mJson, String total) throws JSONException {
		// total names the wrapper object inside mJson; its status must be "OK", otherwise its
		// description is shown as a toast and no list changes.
		JSONObject jsonObject = mJson.getJSONObject(total);
		if (jsonObject.getString("status").equals("OK")) {
			if (allRecords.size() > 0) {
				allRecords.clear();
			}
			String amount = null;
			String createTime = null;
			String destinationBalance = null;
			String destinationId = null;
			String sourceBalance = null;
			String sourceId = null;
			String status = null;
			String type = null;
			Object obj = jsonObject.get("list");
			Log.i("jsonArrays",obj.toString());
			// The reply's "list" may be a JSON array or a single object; the first character of
			// its text form picks which branch parses it.
			if (obj.toString().substring(0,1).equals("[")) {
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					amount = object.getString("amount");
					createTime = object.getString("update_time");
					destinationBalance = object.getString("destination_balance");
					destinationId = object.getString("destination_id");
					sourceBalance = object.getString("source_balance");
					sourceId = object.getString("source_id");
					status = object.getString("status");
					type = object.getString("type");
					// Zero amounts are dropped from every list. A non-integer amount throws
					// NumberFormatException, which this method neither catches nor declares.
					if (Integer.valueOf(amount).intValue() == 0) {
						
					}
					else {
						// When this user is the destination the amount is shown as positive with a
						// plus sign: "-30" and "30" both become "+30".
						if (currentUserId.equals(destinationId)) {
							int amountint = Math.abs(Integer.valueOf(amount).intValue());
							if (amountint > 0) {
								amount = "+" + String.valueOf(amountint);
							}
						}
						// Routing: type 1 goes to expenditure; type 2 goes to expenditure if this
						// user is the source, else to income; types 3, 4 and 5 go to income; any
						// other type appears only in the full list, which every non-zero record
						// joins.
						if (type.equals("1")) {
							TransactionRecord expendRecord = new TransactionRecord(amount, createTime, 
									destinationBalance, destinationId, sourceBalance, sourceId, status, type);
							expendRecords.add(expendRecord);
						}
						if (type.equals("2")) {
							if (currentUserId.equals(sourceId)) {
								TransactionRecord incomeRecord = new TransactionRecord(amount, createTime, 
										destinationBalance, destinationId, sourceBalance, sourceId, status, type);
								expendRecords.add(incomeRecord);
							}
							else {
								TransactionRecord expendRecord = new TransactionRecord(amount, createTime, 
										destinationBalance, destinationId, sourceBalance, sourceId, status, type);
								incomeRecords.add(expendRecord);
							}
						}
						if (type.equals("3") || type.equals("4") || type.equals("5")) {
							TransactionRecord expendRecord = new TransactionRecord(amount, createTime, 
									destinationBalance, destinationId, sourceBalance, sourceId, status, type);
							incomeRecords.add(expendRecord);
						}
						TransactionRecord allRecord = new TransactionRecord(amount, createTime, 
								destinationBalance, destinationId, sourceBalance, sourceId, status, type);
						allRecords.add(allRecord);
					}
				}
			}
			else {
				// Single-object form: the same field reading, zero check, sign rule and routing as
				// for each array element above.
				JSONObject object = jsonObject.getJSONObject("list");
				amount = object.getString("amount");
				createTime = object.getString("update_time");
				destinationBalance = object.getString("destination_balance");
				destinationId = object.getString("destination_id");
				sourceBalance = object.getString("source_balance");
				sourceId = object.getString("source_id");
				status = object.getString("status");
				type = object.getString("type");
				if (Integer.valueOf(amount).intValue() == 0) {
					
				}
				else {
					if (currentUserId.equals(destinationId)) {
						int amountint = Math.abs(Integer.valueOf(amount).intValue());
						if (amountint > 0) {
							amount = "+" + String.valueOf(amountint);
						}
					}
					if (type.equals("1")) {
						TransactionRecord expendRecord = new TransactionRecord(amount, createTime, 
								destinationBalance, destinationId, sourceBalance, sourceId, status, type);
						expendRecords.add(expendRecord);
					}
					if (type.equals("2")) {
						if (currentUserId.equals(sourceId)) {
							TransactionRecord incomeRecord = new TransactionRecord(amount, createTime, 
									destinationBalance, destinationId, sourceBalance, sourceId, status, type);
							expendRecords.add(incomeRecord);
						}
						else {
							TransactionRecord expendRecord = new TransactionRecord(amount, createTime, 
									destinationBalance, destinationId, sourceBalance, sourceId, status, type);
							incomeRecords.add(expendRecord);
						}
					}
					if (type.equals("3") || type.equals("4") || type.equals("5")) {
						TransactionRecord expendRecord = new TransactionRecord(amount, createTime, 
								destinationBalance, destinationId, sourceBalance, sourceId, status, type);
						incomeRecords.add(expendRecord);
					}
					TransactionRecord allRecord = new TransactionRecord(amount, createTime, 
							destinationBalance, destinationId, sourceBalance, sourceId, status, type);
					allRecords.add(allRecord);
				}
			}
			// Shows the full list but leaves the tab flags as they were.
			recordAdapter = new TransactionRecordAdapter(this, allRecords);
			recordList.setAdapter(recordAdapter);
		}
		else {
			Toast.makeText(this, jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
		}
	}

	private void initUserInfo() {
		// Header values come from MyCenterInfo; the amount passes through AppHelper.formatNumber
		// before display.
		userInfo = new MyCenterInfo(this);
		nameView.setText(userInfo.getNickname());
		headImage.setBackgroundDrawable(userInfo.getHeadImage());
		pointView.setText(pointHelper.formatNumber(userInfo.getAmount()));
	}

	/**
	 * 进入详情页
	 * 
	 * @param numberList
	 * @param position
	 */
	final void openDetail(ArrayList numberList, int position) {
		// Reuses the intent field from initData; every extra below is set again on each call, so
		// no stale value from an earlier call reaches the detail screen.
		intent.setClass(this, TransactionRecordDetailActivity.class);
		intent.putExtra("createTime", ((TransactionRecord)numberList.get(position)).getCreateTime());
		intent.putExtra("amount", ((TransactionRecord)numberList.get(position)).getAmount());
		// The balance shown is this user's side of the transfer: source balance with transfertype
		// "1", destination balance with "2", or "0" for both when the user is neither party. The
		// source check wins when the user is both.
		if (currentUserId.equals(((TransactionRecord)numberList.get(position)).getSourceId())) {
			intent.putExtra("balance", ((TransactionRecord)numberList.get(position)).getSourceBalance());
			intent.putExtra("transfertype", "1");
		}
		else if (currentUserId.equals(((TransactionRecord)numberList.get(position)).getDestinationId())){
			intent.putExtra("balance", ((TransactionRecord)numberList.get(position)).getDestinationBalance());
			intent.putExtra("transfertype", "2");
		}
		else {
			intent.putExtra("balance", "0");
			intent.putExtra("transfertype", "0");
		}
		intent.putExtra("type", ((TransactionRecord)numberList.get(position)).getType());
		if (phoneNumber != null) {
			intent.putExtra("number", phoneNumber);
		}
		else {
			intent.putExtra("number", "none");
		}
		startActivity(intent);
		// This activity closes, so leaving the detail screen does not return here.
		finish();
	}

	/**
	 * 请求手机号码信息
	 * 
	 * @param currentNumber
	 * @param postion
	 * @return String
	 */
	final String fetchMobileNumber(ArrayList currentNumber, int postion) {
		String mobileNumber = null;
		String tmpId = null;
		// Looks up the other party: the source when this user received the transfer, otherwise the
		// destination.
		if (currentUserId.equals(((TransactionRecord)currentNumber.get(postion)).getDestinationId())) {
			tmpId = ((TransactionRecord)currentNumber.get(postion)).getSourceId();
		}
		else {
			tmpId = ((TransactionRecord)currentNumber.get(postion)).getDestinationId();
		}
		String strUrl = "http://service.example/member-service/WebServices/MemberUserService/FindMemberUserById/" + tmpId;
		Log.i("strUrl @@",strUrl);
		HttpGet request = new HttpGet(strUrl);
		try {
			BasicHttpParams httpParams = new BasicHttpParams(); 
			// Blocking I/O with 5000 ms connect and read timeouts, so the caller has to run off
			// the UI thread.
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			HttpConnectionParams.setSoTimeout(httpParams, 5000);
			HttpClient client = new DefaultHttpClient(httpParams); 
			HttpResponse response = client.execute(request);
			// Only a 200 reply is parsed, reading mobileNumber from the memberUserVo object; any
			// other status, or a caught network or JSON error, leaves the result null.
			if (response.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
				Log.e("strResult", strResult);
				JSONObject jsonObject = new JSONObject(strResult);
				jsonObject = jsonObject.getJSONObject("memberUserVo");
				Log.i("jsonObject长度", jsonObject.length()+"");
					mobileNumber = jsonObject.getString("mobileNumber");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mobileNumber;
	}

	private void initViews() {
		// The tab views live in the inflated popup layout, not the activity layout, so they are
		// found through popupView; initData needs popupView to build the PopupWindow.
		popupView = LayoutInflater.from(this).inflate(R.layout.card_manage_amount_transaction_record_pop, null);
		allTab = (TextView) popupView.findViewById(R.id.card_manage_amount_transaction_record_pop_all);
		incomeTab = (TextView) popupView.findViewById(R.id.card_manage_amount_transaction_record_pop_income);
		expendTab = (TextView) popupView.findViewById(R.id.card_manage_amount_transaction_record_pop_expend);
		titleLayout = (RelativeLayout) findViewById(R.id.card_manage_amount_transaction_record_title);
		backButton = (TextView) findViewById(R.id.card_manage_amount_transaction_record_back);
		headImage = (ImageView) findViewById(R.id.card_manage_amount_transaction_record_personal_head);
		nameView = (TextView) findViewById(R.id.card_manage_amount_transaction_record_personal_name);
		pointView = (TextView) findViewById(R.id.card_manage_amount_transaction_record_point);
		recordList = (ListView) findViewById(R.id.card_manage_amount_transaction_record);
		titleImage = (ImageView) findViewById(R.id.card_manage_amount_transaction_record_content_title_img);
		
		titleLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		allTab.setOnClickListener(this);
		incomeTab.setOnClickListener(this);
		expendTab.setOnClickListener(this);
		recordList.setOnItemClickListener(this);
	}

	/**
	 * 进入套餐管理界面
	 */
	private void openPointManage() {
		// Leaves by opening the point management screen and finishing rather than popping back;
		// both the back button and the Back key come here.
		intent.setClass(this, PointManageActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.card_manage_amount_transaction_record_title:
			// Toggles the popup: a second tap on the title closes it.
			if (filterPopup.isShowing()) {
				filterPopup.dismiss();
			}
			else {
				showFilterPopup(v);
			}
			break;
		case R.id.card_manage_amount_transaction_record_back:
			openPointManage();
			break;
		case R.id.card_manage_amount_transaction_record_pop_all:
			showRecords(allRecords, typeAll);
			break;
		case R.id.card_manage_amount_transaction_record_pop_income:
			showRecords(incomeRecords, typeIncome);
			break;
		case R.id.card_manage_amount_transaction_record_pop_expend:
			showRecords(expendRecords, typeExpend);
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_manage_amount_transaction_record);
		initViews();
		initData();
		// Started last, once views, lists and the user id are set up.
		new TradeDetailFetchTask(this).execute();
	}

	@Override
	public void onDismiss() {
		// Restores the downward arrow however the popup closed: by a tab, a title tap, an outside
		// touch or Back.
		titleImage.setBackgroundResource(R.drawable.card_manage_amount_transaction_record_content_title_down);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		clickedPosition = position;
		// The flags pick the list that showRecords last displayed, so position indexes the same
		// list the user sees.
		if (showAll) {
			handleItemClick(allRecords, position);
		}
		else if (showExpend) {
			handleItemClick(expendRecords, position);
		}
		else if (showIncome) {
			handleItemClick(incomeRecords, position);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes an open popup and only a second press leaves; every key returns
			// true, so all keys are consumed.
			if (filterPopup.isShowing()) {
				filterPopup.dismiss();
			}
			else {
				openPointManage();
			}
			break;

		default:
			break;
		}
		
		return true;
	}
}
