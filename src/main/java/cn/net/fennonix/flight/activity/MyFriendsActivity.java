/*
 * Shows the user's saved contacts in a list, using the phone number stored under "phoneNum" in the
 * "user_info" preferences. onCreate and returns from the add or edit screens start networkTask on
 * a worker thread. It calls fetchContacts, which downloads the contact data, and parseFriends,
 * which turns it into TravelInfo objects. The results and all failures reach the main thread only
 * as messages to handler, which closes the loading dialog, stores the list and calls refreshList
 * to rebuild the adapter. The add and edit screens both use request code 0, and a returned "flag"
 * extra of true triggers a reload.
 */
package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.net.fennonix.flight.R;
import cn.net.fennonix.flight.adapter.FriendsAdapter;
import cn.net.fennonix.flight.method.TravelInfo;
import cn.net.fennonix.flight.net.NetworkTypeUtil;
import cn.net.fennonix.flight.utils.LoadingDialogHelper;

public class MyFriendsActivity extends Activity implements OnClickListener,
		OnItemClickListener {
	/**
	 * These are the msg.what codes that fetchContacts and parseFriends send to handler, and each
	 * one picks a branch in handleMessage.
	 */
	private final int MSG_PROTOCOL_ERROR = 1;
	private final int MSG_IO_ERROR = 2;
	private final int MSG_JSON_ERROR = 3;
	private final int MSG_LOAD_OK = 4;
	private final int MSG_BAD_STATUS = 5;

	private LinearLayout rootLayout;
	private TextView emptyView;
	private ListView listView = null;
	private Button returnButton = null;
	private RelativeLayout addLayout = null;
	private Intent intent = new Intent();
	/**
	 * Holds TravelInfo entries and is replaced as a whole on MSG_LOAD_OK; onItemClick reads it by
	 * list position, so it must be the same list the current adapter was built from.
	 */
	private ArrayList friends = new ArrayList();
	private String phoneNum;

	/**
	 * Scratch values that parseFriends overwrites for every JSON entry; they mean nothing outside
	 * a parse.
	 */
	private String id;
	private String idType;
	private String identification;
	private String insurance;
	private String passengerCard;
	private String passengerType;
	private String userMobile;
	private String userName;

	/**
	 * Builds a fresh adapter instead of updating the old one, and is only reached from handler on
	 * the main thread. With zero friends the list loses its background and the empty text shows;
	 * with one or more, the text hides.
	 */
	final void refreshList() {
		FriendsAdapter adapter = new FriendsAdapter(this, this.friends);
		this.listView.setAdapter(adapter);

		if (0 < this.friends.size()) {
			this.listView.setBackgroundResource(R.drawable.list_item_backgroud);
			this.rootLayout.setBackgroundResource(R.drawable.default_bg);
			this.emptyView.setVisibility(View.GONE);
		} else {
			this.listView.setBackgroundResource(0);
			this.rootLayout.setBackgroundResource(R.drawable.cus_db_bak);
			this.emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Expects an object whose "stringVo.result" holds a JSON array encoded as a string. If result
	 * equals the phone-format message, nothing is parsed and an empty list is still sent as
	 * MSG_LOAD_OK, so the screen shows its empty state.
	 */
	private void parseFriends(String str) {
		TravelInfo friend;
		ArrayList list = new ArrayList();

		try {
			JSONObject myjsonobject = new JSONObject(str);
			JSONObject stringVo = myjsonobject.getJSONObject("stringVo");
			String result = stringVo.getString("result");

			Log.i("str结果", result);
			if (!result.equals("Phone number format error!")) {

				JSONArray arry = new JSONArray(result);
				JSONObject jo;
				for (int i = 0; i < arry.length(); i++) {
					jo = arry.getJSONObject(i);
					// Cleared for each entry so that a missing or null optional key gives null
					// rather than the previous entry's value.
					this.id = this.idType = this.identification = this.insurance = null;
					this.passengerCard = this.passengerType = null;

					if (!jo.isNull("id")) {
						this.id = jo.getString("id");
					}

					if (!jo.isNull("id_type")) {
						this.idType = jo.getString("id_type");
					}

					if (!jo.isNull("identification")) {
						this.identification = jo.getString("identification");
					}

					if (!jo.isNull("insurance")) {
						this.insurance = jo.getString("insurance");
					}

					if (!jo.isNull("passenger_card")) {
						this.passengerCard = jo.getString("passenger_card");
					}

					if (!jo.isNull("passenger_type")) {
						this.passengerType = jo.getString("passenger_type");
					}

					// These two keys are read without an isNull check, so an entry lacking either
					// throws JSONException, drops the whole list and sends MSG_JSON_ERROR.
					this.userMobile = jo.getString("user_mobile");
					this.userName = jo.getString("user_name");

					friend = new TravelInfo(this.id, this.idType, this.identification, this.insurance,
							this.passengerCard, this.passengerType, this.userMobile, this.userName);
					list.add(friend);
				}
			}
			// Posted rather than assigned directly because this runs on the worker thread and the
			// list feeds view updates.
			this.handler.obtainMessage(MSG_LOAD_OK, list).sendToTarget();
		} catch (JSONException e) {
			e.printStackTrace();
			this.handler.sendEmptyMessage(MSG_JSON_ERROR);
		}
	}

	private void initViews() {
		this.setContentView(R.layout.db_common_cus_list);
		rootLayout = (LinearLayout) findViewById(R.id.common_list_bg);
		emptyView = (TextView) findViewById(R.id.dbCommon_textview);

		this.listView = (ListView) findViewById(R.id.dbCommon_DbList_listView);
		this.returnButton = (Button) findViewById(R.id.dbCommon_topbar_return_btn);
		this.addLayout = (RelativeLayout) findViewById(R.id.dbCommon_topbar_Add_Rel);

		this.returnButton.setOnClickListener(this);
		this.addLayout.setOnClickListener(this);
		this.listView.setOnItemClickListener(this);
	}

	/**
	 * Blocks on network I/O, so it runs only through networkTask on a worker thread. phoneNum
	 * becomes the last path segment, and it is "none" when the preference was never saved.
	 */
	final void fetchContacts() {
		// 查询用户id的联系人
		String sApi = "http://service.flightdesk.example/flightdesk-user/WebServices/ContactService/getContact/"
				+ this.phoneNum;
		HttpGet request = new HttpGet(sApi);

		try {
			HttpParams params = new BasicHttpParams();
			// Both the connect and the read limits are 5000 ms; hitting either surfaces as an
			// IOException and ends in MSG_IO_ERROR.
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 5000);

			HttpClient httpClient = new DefaultHttpClient(params);
			HttpResponse response = httpClient.execute(request);

			// Only status 200 has its body read and parsed; any other status sends MSG_BAD_STATUS
			// without touching the entity.
			if (200 == response.getStatusLine().getStatusCode()) {
				String strResult = EntityUtils.toString(response.getEntity(),
						"UTF-8");
				Log.e("strResult", strResult);
				parseFriends(strResult);
			} else {
				this.handler.sendEmptyMessage(MSG_BAD_STATUS);
			}
		} catch (ClientProtocolException e) {
			// ClientProtocolException extends IOException, so this catch must stay ahead of the
			// IOException catch to keep its own message.
			Log.e("protocol error", "protocol error");
			e.printStackTrace();
			this.handler.sendEmptyMessage(MSG_PROTOCOL_ERROR);
		} catch (IOException e) {
			Log.e("IO error", "IO error");
			e.printStackTrace();
			this.handler.sendEmptyMessage(MSG_IO_ERROR);
		}
	}

	/**
	 * Shown just before every worker thread starts and dismissed by handler on whatever message
	 * arrives, so each load needs exactly one message back.
	 */
	LoadingDialogHelper loader = new LoadingDialogHelper();

	Runnable networkTask = new Runnable() {
		@Override
		public void run() {
			MyFriendsActivity.this.fetchContacts();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// Reloads only when the returning screen set "flag" to true; a getNetworkType result
			// of -1 is treated as no connection, and a toast replaces the load.
			if (data.getBooleanExtra("flag", false)) {
				if (-1 != NetworkTypeUtil
						.getNetworkType(MyFriendsActivity.this)) {
					this.loader.showDialog(MyFriendsActivity.this);
					new Thread(this.networkTask).start();
				} else {
					Toast.makeText(MyFriendsActivity.this,
							"无网络连接", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dbCommon_topbar_return_btn:
			// Opens MyCenterActivity explicitly and finishes this screen rather than relying on
			// the back stack.
			this.intent.setClass(this, MyCenterActivity.class);
			this.startActivity(this.intent);
			this.finish();
			// 退场动画
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.dbCommon_topbar_Add_Rel:
			intent.setClass(this, MyFriendsAddActivity.class);
			// Request code 0 routes the result to the reload check in onActivityResult.
			this.startActivityForResult(intent, 0);
			// 进场动画
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initViews();

		SharedPreferences share = this.getSharedPreferences("user_info",
				Activity.MODE_PRIVATE);
		this.phoneNum = share.getString("phoneNum", "none");
		if (-1 != NetworkTypeUtil
				.getNetworkType(MyFriendsActivity.this)) {
			this.loader.showDialog(MyFriendsActivity.this);
			new Thread(this.networkTask).start();
		} else {
			Toast.makeText(MyFriendsActivity.this, "无网络连接",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// position indexes friends directly, which holds because refreshList builds the adapter
		// from this same list.
		String date = ((TravelInfo) this.friends.get(position)).getName();
		String seat = ((TravelInfo) this.friends.get(position)).getPhone();
		String pk_id = ((TravelInfo) this.friends.get(position)).getId();
		String identification = ((TravelInfo) this.friends.get(position))
				.getInsurance();
		String insurance = ((TravelInfo) this.friends.get(position)).getIdentification();
		String typeId = ((TravelInfo) this.friends.get(position)).getIdType();
		String passengerType = ((TravelInfo) this.friends.get(position))
				.getPassengerType();
		// The chosen entry's fields travel to the edit screen as extras, and request code 0 lets a
		// saved edit trigger a reload.
		this.intent.setClass(this, MyFriendsUpdateActivity.class);
		this.intent.putExtra("user_name", date);
		this.intent.putExtra("user_mobile", seat);
		this.intent.putExtra("id", pk_id);
		this.intent.putExtra("insurance", identification);
		this.intent.putExtra("identification", insurance);
		this.intent.putExtra("typeId", typeId);
		this.intent.putExtra("passengerType", passengerType);
		MyFriendsActivity.this.startActivityForResult(this.intent, 0);
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key behaves like the top-bar return button, opening MyCenterActivity and
		// finishing.
		case KeyEvent.KEYCODE_BACK:
			this.intent.setClass(this, MyCenterActivity.class);
			this.startActivity(intent);
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return true;
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the switch so that every outcome, including unknown codes, closes
			// the loading dialog.
			MyFriendsActivity.this.loader.dismissDialog();

			switch (msg.what) {
			case MSG_LOAD_OK:
				// Replaces the list reference instead of copying into it, so onItemClick and the
				// new adapter share this one list.
				MyFriendsActivity.this.friends = (ArrayList) msg.obj;
				MyFriendsActivity.this.refreshList();
				break;

			case MSG_PROTOCOL_ERROR:
				Toast.makeText(MyFriendsActivity.this,
						R.string.toast_protocol_error, Toast.LENGTH_SHORT)
						.show();
				break;

			case MSG_IO_ERROR:
				Toast.makeText(MyFriendsActivity.this,
						R.string.toast_io_error, Toast.LENGTH_SHORT)
						.show();
				break;

			case MSG_BAD_STATUS:
				Toast.makeText(MyFriendsActivity.this,
						R.string.toast_refresh_failed, Toast.LENGTH_SHORT)
						.show();
				break;

			// JSON failures and any unrecognised code share the generic late-error toast.
			case MSG_JSON_ERROR:
			default:
				Toast.makeText(MyFriendsActivity.this,
						R.string.toast_late_error, Toast.LENGTH_SHORT)
						.show();
				break;
			}

			super.handleMessage(msg);
		}
	};
}
