/*
 * Shows the user's trips as a list and, after a tap, a detail screen for one trip, switching
 * between the two layouts with setContentView inside a single activity and tracking which one is
 * up in viewMode. onCreate looks up the list views first, then initData reads the user's name, ID
 * number and head photo from private storage and, when a network is reported, starts a background
 * loader thread behind a loading dialog. updateTripView sorts tripList, builds the adapter and
 * scrolls to the trip nearest to now. A list tap stores the position and posts message 5 to the
 * handler; openTripDetail reads that trip's traveller arrays from the adapter, and initTripDetail
 * fills up to five fellow-traveller slots, skipping entries whose ID equals the user's.
 */
package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.fennonix.flight.net.NetworkTypeUtil;
import cn.net.fennonix.flight.utils.FlightDictionary;
import cn.net.fennonix.flight.utils.LoadingDialogHelper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MyTripActivity extends Activity implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {
	private ListView tripListView;
	private LinearLayout noTripHint;
	private TripListAdapter tripAdapter;
	/**
	 * Each map must hold a Date under "dateTime"; a null or empty list shows the no-trip hint
	 * instead of the list.
	 */
	List<Map<String, Object>> tripList;
	LoadingDialogHelper syncHelper = new LoadingDialogHelper();
	String userId;
	private Button backButton;
	private Thread loadThread;
	/**
	 * Index into tripList of the last tapped row; openTripDetail reads both tripList and the
	 * adapter's per-row info at this same index.
	 */
	private int selectedPosition = 0;
	Resources resources;
	String shareText;
	private ImageView myPhotoView;
	private TextView myNameView;
	private TextView partnerHintView;
	private ListView partnerListView;
	private LinearLayout friendsLayout;
	private RelativeLayout friendLayout1;
	private ImageView partnerPhoto1;
	private ImageView partnerSmsIcon1;
	private TextView partnerName1View;
	private RelativeLayout friendLayout2;
	private ImageView partnerPhoto2;
	private ImageView partnerSmsIcon2;
	private TextView partnerName2View;
	private RelativeLayout friendLayout3;
	private ImageView partnerPhoto3;
	private ImageView partnerSmsIcon3;
	private TextView partnerName3View;
	private RelativeLayout friendLayout4;
	private ImageView partnerPhoto4;
	private ImageView partnerSmsIcon4;
	private TextView partnerName4View;
	private RelativeLayout friendLayout5;
	private ImageView partnerPhoto5;
	private ImageView partnerSmsIcon5;
	private TextView partnerName5View;
	private Button backToListButton;
	private List partnerList;
	/**
	 * Parallel arrays for the selected trip's travellers: index i of names, phones and IDs
	 * describes the same person, so friendNames and friendPhones must be at least as long as
	 * friendIds.
	 */
	private String[] friendNames;
	private String[] friendPhones;
	private String[] friendIds;
	private Map selectedTrip;
	String tripOrderId;
	String myName;
	String myIdCard;
	Handler handler = new MyTripHandler(this);
	/**
	 * Phone numbers of the selected trip's other travellers, in slot order; recreated empty by
	 * each openTripDetail and filled by initTripDetail.
	 */
	List<String> selectedPhones;
	Bitmap headBitmap;

	private int viewMode = 0; // 表示当前行程页面的存在状态
								// -------------------------------
								// ViewMode 0--行程列表
								// ViewMode 1--行程详情
								// -------------------------------

	int nearestTripIndex = 0;
	FlightDictionary dialogHelper;

	final void updateTripView() {
		if (tripList != null && tripList.size() != 0) {
			Collections.sort(tripList, new TripDateComparator(this));

			tripAdapter = new TripListAdapter(this, this, tripList);
			Log.i("MyTrip", "updateTripView,listData=" + tripList);
			noTripHint.setVisibility(View.GONE);
			tripListView.setVisibility(View.VISIBLE);
			tripListView.setAdapter(tripAdapter);
			// Starting at the current epoch time means any trip closer than that to now replaces
			// it, so in practice the first trip's distance becomes the initial best.
			long leastLong = System.currentTimeMillis();
			// select the trip whose date is closest to now
			for (int i = 0; i < tripList.size(); i++) {
				Map<String, Object> map = (Map<String, Object>) tripList.get(i);
				// A value under "dateTime" that is not a Date throws ClassCastException, and a
				// missing one throws NullPointerException on getTime.
				Date tripDate = (Date) map.get("dateTime");
				long tripLong = tripDate.getTime();
				// Distance counts in either direction, so a trip just past is as near as one just
				// ahead; now is read again on each pass.
				tripLong = Math.abs(tripLong - System.currentTimeMillis());
				if (tripLong == 0) {
					nearestTripIndex = i;
					break;
				}
				// Strict > keeps the earlier index on ties. Example with now = 1000 and trips at
				// 400, 1300, 1900: distances 600, 300, 900 give index 1.
				if (leastLong > tripLong) {
					leastLong = tripLong;
					nearestTripIndex = i;
				}
			}
			tripListView.setSelection(nearestTripIndex);
		} else {
			Log.i("MyTrip", "listData == null || 0");
			Log.i("MyTrip", "after getData");
			noTripHint.setVisibility(View.VISIBLE);
			tripListView.setVisibility(View.GONE);
		}
		// Message 3 is posted on both branches, including the empty one.
		handler.sendEmptyMessage(3);
	}

	private void initData() {
		resources = getResources();
		dialogHelper = new FlightDictionary(this);
		shareText = resources.getString(R.string.short_message_share);
		SharedPreferences myCenterPre = getSharedPreferences("my_center_info",
				MODE_PRIVATE);
		// The "--" defaults are used when the center info was never saved; with no stored ID,
		// countOthers counts every traveller as another person.
		myName = myCenterPre.getString("another_name", "--");
		myIdCard = myCenterPre.getString("IDcard", "--");
		Log.i("initDate", "strMyName=" + myName + " ID=" + myIdCard);
		// A missing head.jpg is only logged; decodeStream then gets a null stream, and
		// initTripDetail shows a blank head drawable whenever headBitmap is null.
		FileInputStream fis = null;
		try {
			fis = openFileInput("head.jpg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		headBitmap = BitmapFactory.decodeStream(fis);
		userId = readUserId();

		// The thread is created every time but started only when getNetworkType does not return
		// -1; otherwise only a toast appears, tripList stays unset and the list keeps its no-trip
		// hint.
		loadThread = new Thread(new MyTripLoadRunnable(this));
		if (-1 != NetworkTypeUtil.getNetworkType(this)) {
			// The dialog is shown before start so it is already up when the loader begins to run.
			syncHelper.showDialog(this);
			loadThread.start();
		} else {
			Toast.makeText(this,
					resources.getString(R.string.no_connective_net),
					Toast.LENGTH_SHORT).show();
		}
	}

	private String readUserId() {
		SharedPreferences userInfoPre = getSharedPreferences("user_info",
				MODE_PRIVATE);
		// Falls back to "---" when no user ID has been stored.
		String strUserId = userInfoPre.getString("userId", "---");
		Log.i("getUserId", "userId=" + strUserId);
		return strUserId;
	}

	final void showTripList() {
		viewMode = 0;
		// Re-inflating the layout discards the old views, so initTripList must look them up again;
		// the existing tripAdapter is reused rather than rebuilt.
		setContentView(R.layout.my_trip_list);
		initTripList();
	}

	private void initTripList() {
		backButton = (Button) findViewById(R.id.btn_backto_personal_center);
		tripListView = (ListView) findViewById(R.id.list_view_my_trip);
		noTripHint = (LinearLayout) findViewById(R.id.linearll_no_trip_hint);

		backButton.setOnClickListener(new MyTripBackClickListener(this));

		// tripAdapter exists only once updateTripView has run on a non-empty list, and this check
		// guards it: on the first call from onCreate tripList is still null, so only the hint is
		// shown.
		if (tripList != null && tripList.size() != 0) {
			tripAdapter.notifyDataSetChanged();
			Log.i("MyTrip", "listData=" + tripList);
			noTripHint.setVisibility(View.GONE);
			tripListView.setVisibility(View.VISIBLE);
			tripListView.setAdapter(tripAdapter);
			tripListView.setSelection(nearestTripIndex);
		} else {
			Log.i("MyTrip", "listData == null || 0");
			Log.i("MyTrip", "after getData");
			noTripHint.setVisibility(View.VISIBLE);
			tripListView.setVisibility(View.GONE);
		}
		tripListView.setFocusable(true);
		tripListView.setOnItemClickListener(this);
	}

	/** how many of a trip's traveller ID numbers are not the user's own. */
	static int countOthers(String[] friendIds, String myIdCard) {
		// Every entry unequal to myIdCard counts, so repeated copies of the user's ID are all
		// excluded; a null entry throws NullPointerException. Example: {"A","ME","B"} with "ME"
		// gives 2.
		int others = 0;
		for (int i = 0; i < friendIds.length; i++) {
			if (!(friendIds[i].equals(myIdCard))) {
				others++;
			}
		}
		return others;
	}

	final void openTripDetail() {
		selectedTrip = tripList.get(selectedPosition);
		// If the adapter has no stranger or friend info for this row, nothing changes and the list
		// stays on screen.
		if (tripAdapter.strangerInfos.get(selectedPosition) == null
				|| tripAdapter.friendInfos.get(selectedPosition) == null) {
			return;
		}
		partnerList = (List) tripAdapter.strangerInfos.get(selectedPosition);
		Map map = ((Map<String, Object>) tripAdapter.friendInfos
				.get(selectedPosition));
		friendNames = (String[]) map.get("friendName");
		friendPhones = (String[]) map.get("friendPhone");
		friendIds = (String[]) map.get("friendId");
		Log.i("MyTrip", "goTripDetail->start");
		// viewMode is set before the layout swap so a back key from now on takes the detail
		// branch.
		viewMode = 1;
		setContentView(R.layout.my_trip_detail);
		// Cleared before initTripDetail so phones from a previously opened trip do not carry over.
		selectedPhones = new ArrayList<String>();
		initTripDetail();
	}

	private void initTripDetail() {
		backToListButton = (Button) findViewById(R.id.btn_backto_trip_list);
		myPhotoView = (ImageView) findViewById(R.id.img_trip_detail_myphoto);
		myNameView = (TextView) findViewById(R.id.tex_trip_detail_myname);
		partnerListView = (ListView) findViewById(R.id.list_view_all_parter);
		partnerHintView = (TextView) findViewById(R.id.tex_parter_text_hint);
		friendsLayout = (LinearLayout) findViewById(R.id.linll_my_friend);
		friendLayout1 = (RelativeLayout) findViewById(R.id.relativell_friend_1);
		partnerPhoto1 = (ImageView) findViewById(R.id.img_parter_detail_1);
		partnerSmsIcon1 = (ImageView) findViewById(R.id.imgview_parter_sms_1);
		partnerName1View = (TextView) findViewById(R.id.tex_parter_name_1);
		friendLayout2 = (RelativeLayout) findViewById(R.id.relativell_friend_2);
		partnerPhoto2 = (ImageView) findViewById(R.id.img_parter_detail_2);
		partnerSmsIcon2 = (ImageView) findViewById(R.id.imgview_parter_sms_2);
		partnerName2View = (TextView) findViewById(R.id.tex_parter_name_2);
		friendLayout3 = (RelativeLayout) findViewById(R.id.relativell_friend_3);
		partnerPhoto3 = (ImageView) findViewById(R.id.img_parter_detail_3);
		partnerSmsIcon3 = (ImageView) findViewById(R.id.imgview_parter_sms_3);
		partnerName3View = (TextView) findViewById(R.id.tex_parter_name_3);
		friendLayout4 = (RelativeLayout) findViewById(R.id.relativell_friend_4);
		partnerPhoto4 = (ImageView) findViewById(R.id.img_parter_detail_4);
		partnerSmsIcon4 = (ImageView) findViewById(R.id.imgview_parter_sms_4);
		partnerName4View = (TextView) findViewById(R.id.tex_parter_name_4);
		friendLayout5 = (RelativeLayout) findViewById(R.id.relativell_friend_5);
		partnerPhoto5 = (ImageView) findViewById(R.id.img_parter_detail_5);
		partnerSmsIcon5 = (ImageView) findViewById(R.id.imgview_parter_sms_5);
		partnerName5View = (TextView) findViewById(R.id.tex_parter_name_5);
		// Each of the five slots gets its own listener object; slot order matches the order of
		// newFriendNames.
		friendLayout1.setOnClickListener(new MyTripContact0SmsClickListener(this));
		friendLayout2.setOnClickListener(new MyTripContact1SmsClickListener(this));
		friendLayout3.setOnClickListener(new MyTripContact2SmsClickListener(this));
		friendLayout4.setOnClickListener(new MyTripContact3SmsClickListener(this));
		friendLayout5.setOnClickListener(new SmsSendClickListener(this));
		backToListButton.setOnClickListener(new MyTripRefreshClickListener(this));
		if (headBitmap == null) {
			Drawable drawable = getResources().getDrawable(
					R.drawable.mycenter_blankhead);
			myPhotoView.setImageDrawable(drawable);
		} else {
			myPhotoView.setImageBitmap(headBitmap);
		}
		myNameView.setText(myName);
		if (partnerList != null && partnerList.size() != 0) {
			partnerListView.setAdapter(new PartnerListAdapter(this, this, partnerList));
		} else {
			// A null adapter empties the list when the trip has no partner entries.
			partnerListView.setAdapter(null);
		}
		// With a single traveller the section is hidden without comparing that ID to the user's.
		if (friendNames == null || friendNames.length == 1) {
			partnerHintView.setVisibility(View.GONE);
			friendsLayout.setVisibility(View.GONE);
			return;
		}
		// collect the fellow travellers other than the user
		int others = countOthers(friendIds, myIdCard);
		String[] newFriendNames = new String[others];
		String[] newFriendPhones = new String[others];
		int j = 0;
		int num = 0;
		for (int i = 0; i < friendIds.length; i++) {
			// The num < others guard keeps j inside the arrays sized by countOthers; j and num
			// always advance together. Example: IDs {"ME","X","Y"} with names {"Me","Xu","Yan"}
			// give newFriendNames {"Xu","Yan"} and num 2.
			if (num < others) {
				if (!(friendIds[i].equals(myIdCard))) {
					newFriendNames[j] = friendNames[i];
					newFriendPhones[j++] = friendPhones[i];
					num++;
				}
			}
		}
		for (int i = 0; i < newFriendPhones.length; i++) {
			selectedPhones.add(newFriendPhones[i]);
		}
		// Only counts 1 to 5 match a case; with 0 others (every ID equal to the user's) or more
		// than five, slot visibility is left as the layout inflated it.
		switch (num) {
		case 1:
			friendLayout1.setVisibility(View.VISIBLE);
			partnerName1View.setText(newFriendNames[0]);

			friendLayout2.setVisibility(View.GONE);
			friendLayout3.setVisibility(View.GONE);
			friendLayout4.setVisibility(View.GONE);
			friendLayout5.setVisibility(View.GONE);
			break;
		case 2:
			friendLayout1.setVisibility(View.VISIBLE);
			friendLayout2.setVisibility(View.VISIBLE);
			partnerName1View.setText(newFriendNames[0]);
			partnerName2View.setText(newFriendNames[1]);

			friendLayout3.setVisibility(View.GONE);
			friendLayout4.setVisibility(View.GONE);
			friendLayout5.setVisibility(View.GONE);
			break;
		case 3:
			friendLayout1.setVisibility(View.VISIBLE);
			friendLayout2.setVisibility(View.VISIBLE);
			friendLayout3.setVisibility(View.VISIBLE);
			partnerName1View.setText(newFriendNames[0]);
			partnerName2View.setText(newFriendNames[1]);
			partnerName3View.setText(newFriendNames[2]);

			friendLayout4.setVisibility(View.GONE);
			friendLayout5.setVisibility(View.GONE);
			break;
		case 4:
			friendLayout1.setVisibility(View.VISIBLE);
			friendLayout2.setVisibility(View.VISIBLE);
			friendLayout3.setVisibility(View.VISIBLE);
			friendLayout4.setVisibility(View.VISIBLE);
			partnerName1View.setText(newFriendNames[0]);
			partnerName2View.setText(newFriendNames[1]);
			partnerName3View.setText(newFriendNames[2]);
			partnerName4View.setText(newFriendNames[3]);

			friendLayout5.setVisibility(View.GONE);
			break;
		case 5:
			friendLayout1.setVisibility(View.VISIBLE);
			friendLayout2.setVisibility(View.VISIBLE);
			friendLayout3.setVisibility(View.VISIBLE);
			friendLayout4.setVisibility(View.VISIBLE);
			friendLayout5.setVisibility(View.VISIBLE);
			partnerName1View.setText(newFriendNames[0]);
			partnerName2View.setText(newFriendNames[1]);
			partnerName3View.setText(newFriendNames[2]);
			partnerName4View.setText(newFriendNames[3]);
			partnerName5View.setText(newFriendNames[4]);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_trip_list);
		viewMode = 0;
		// The list views must be found before initData, since updateTripView writes to
		// tripListView and noTripHint.
		initTripList();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check avoids recycling the head photo a second time.
		if (headBitmap != null && !headBitmap.isRecycled()) {
			headBitmap.recycle();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only taps on the trip list react; the position is stored first so whatever handles
		// message 5 sees the new value.
		switch (parent.getId()) {
		case R.id.list_view_my_trip:
			selectedPosition = position;
			Log.i("ItemClick", "position= " + position);
			handler.sendEmptyMessage(5);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent KEvent) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back on the list leaves for MyCenterActivity with a slide and finishes; back on a
			// detail posts message 4 instead of finishing. No key reaches super.onKeyDown, and
			// false is returned for all of them.
			switch (viewMode) {
			case 0:
				startActivity(new Intent(this, MyCenterActivity.class));
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;
			case 1:
				handler.sendEmptyMessage(4);
				break;
			}
			break;
		}
		return false;
	}

}
