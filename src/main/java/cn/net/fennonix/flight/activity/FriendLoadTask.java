/*
 * Loads the order data for one trip row off the UI thread, then fills that row's arrival city and
 * up to five companion name slots. doInBackground hands the order ID to loadFriendData, whose map
 * is kept in friendData. onPostExecute then calls showFriends on the UI thread. showFriends caches
 * the map in the adapter's friendInfos and writes into the views captured by the constructor. It
 * ends by setting the adapter's canLoadFriends flag for the row back to true; TripListAdapter
 * clears that flag before starting the task.
 */
package cn.net.fennonix.flight.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.fennonix.flight.net.HttpRequestUtil;

import java.util.Map;

class FriendLoadTask extends AsyncTask {
	
	/**
	 * The owning adapter; its friendInfos cache, canLoadFriends flags and activity are used when
	 * the result arrives.
	 */
	final TripListAdapter adapter;
	private final int position;
	private final TextView cityView;
	private final LinearLayout allFriendsLayout;
	private final TextView partnerNameView1;
	private final LinearLayout partnerLayout2;
	private final LinearLayout partnerLayout3;
	private final LinearLayout partnerLayout4;
	private final LinearLayout partnerLayout5;
	private final TextView partnerNameView2;
	private final TextView partnerNameView3;
	private final TextView partnerNameView4;
	private final TextView partnerNameView5;
	private final LinearLayout partnerLayout1;
	
	/**
	 * Written in the background step and read in the UI step; AsyncTask runs onPostExecute only
	 * after doInBackground returns.
	 */
	private Map friendData;
	
	FriendLoadTask(TripListAdapter adapter, int position,
			TextView cityView,
			LinearLayout allFriendsLayout,
			TextView partnerNameView1,
			LinearLayout partnerLayout1,
			LinearLayout partnerLayout2,
			LinearLayout partnerLayout3,
			LinearLayout partnerLayout4,
			LinearLayout partnerLayout5,
			TextView partnerNameView2,
			TextView partnerNameView3,
			TextView partnerNameView4,
			TextView partnerNameView5){
		this.adapter = adapter;
		this.position = position;
		this.cityView = cityView;
		this.allFriendsLayout = allFriendsLayout;
		this.partnerNameView1 = partnerNameView1;
		this.partnerLayout1 = partnerLayout1;
		this.partnerLayout2 = partnerLayout2;
		this.partnerLayout3 = partnerLayout3;
		this.partnerLayout4 = partnerLayout4;
		this.partnerLayout5 = partnerLayout5;
		this.partnerNameView2 = partnerNameView2;
		this.partnerNameView3 = partnerNameView3;
		this.partnerNameView4 = partnerNameView4;
		this.partnerNameView5 = partnerNameView5;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
 	}

	/**
	 * Runs on the background thread and uses only the first argument, the order ID. It returns
	 * null because the result travels through friendData.
	 */
	protected Void loadFriendData(String... urls) {
		friendData = HttpRequestUtil.parseOrderInfo(urls[0]);
		
		return null;
	}

	protected void showFriends(Void data) {

		
		// Cached even when null, and the flag is reset below, so getView can request this row
		// again later.
		adapter.friendInfos.put(position,friendData);
		Log.i("debug2", "position="+position+"--friendData="+friendData);
		
    	if(friendData != null){
		
			//解析json数据，将数据存入friendIDCard,获得到达的城市Code,将城市Code解析成城市名称
			String toCityCode = friendData.get("city").toString();
			// The city code is turned into a name by the activity's dialogHelper, and the de_visit
			// string is appended.
			String toCityName = adapter.activity.dialogHelper.getAirportCity(toCityCode);
			toCityName = toCityName + adapter.activity.resources.getString(R.string.de_visit);
			cityView.setText(toCityName); 							//显示到达城市
			 
			//初始化参数
			String[] friendNames = null;
			String[] friendIDCard = null;
			
			friendNames = (String[]) friendData.get("friendName");
			friendIDCard = (String[]) friendData.get("friendId");		            
            
            //如存在相同航班旅伴，则按旅伴个数显示版式.  每个版式中的显示内容均为：姓名+单独"找"按钮
			if(friendNames == null || friendNames.length == 1){
				allFriendsLayout.setVisibility(View.GONE);
			}else{
			
				//获得除自己外相同航班旅伴数量
				int friendMunber = MyTripActivity.countOthers(friendIDCard, adapter.activity.myIdCard);
				String[] friendNames2 = new String[friendMunber];
				
				//赋值相同航班旅伴姓名
				int j = 0 ;
				for (int i = 0; i < friendIDCard.length; i++) {
					if ((!friendIDCard[i].equals(adapter.activity.myIdCard)) && (j < friendMunber)) {
						friendNames2[j] = friendNames[i];
						j++;
					}
				}
				
			    //按所存储朋友数目的不同，调用不同显示页面，并设置显示信息
				switch (friendNames2.length) {
				case 1:							//1个相同航班旅伴
					//旅伴1
					partnerNameView1.setText(friendNames2[0]);
					partnerLayout1.setVisibility(View.VISIBLE);
					partnerLayout2.setVisibility(View.INVISIBLE);
					partnerLayout3.setVisibility(View.INVISIBLE);
					partnerLayout4.setVisibility(View.INVISIBLE);
					partnerLayout5.setVisibility(View.INVISIBLE);
					
					break;
		
				case 2:							//2个相同航班旅伴
					//旅伴1
					partnerNameView1.setText(friendNames2[0]);
					
					//旅伴2
					partnerNameView2.setText(friendNames2[1]);
					
					partnerLayout1.setVisibility(View.VISIBLE);
					partnerLayout2.setVisibility(View.VISIBLE);
					partnerLayout3.setVisibility(View.INVISIBLE);
					partnerLayout4.setVisibility(View.INVISIBLE);
					partnerLayout5.setVisibility(View.INVISIBLE);
					
					break;
		
				case 3:							//3个相同航班旅伴
					//旅伴1
					partnerNameView1.setText(friendNames2[0]);
		
					//旅伴2
					partnerNameView2.setText(friendNames2[1]);
		
					//旅伴3
					partnerNameView3.setText(friendNames2[2]);
	
					partnerLayout1.setVisibility(View.VISIBLE);
					partnerLayout2.setVisibility(View.VISIBLE);
					partnerLayout3.setVisibility(View.VISIBLE);
					partnerLayout4.setVisibility(View.INVISIBLE);
					partnerLayout5.setVisibility(View.INVISIBLE);
					
					break;
				case 4:							//4个相同航班旅伴
					//旅伴1
					partnerNameView1.setText(friendNames2[0]);
		
					//旅伴2
					partnerNameView2.setText(friendNames2[1]);
		
					//旅伴3
					partnerNameView3.setText(friendNames2[2]);

					//旅伴4
					partnerNameView4.setText(friendNames2[3]);
					
					partnerLayout1.setVisibility(View.VISIBLE);
					partnerLayout2.setVisibility(View.VISIBLE);
					partnerLayout3.setVisibility(View.VISIBLE);
					partnerLayout4.setVisibility(View.VISIBLE);
					partnerLayout5.setVisibility(View.INVISIBLE);
					
					break;
				case 5:						    //5个相同航班旅伴
					//旅伴1
					partnerNameView1.setText(friendNames2[0]);
		
					//旅伴2
					partnerNameView2.setText(friendNames2[1]);
		
					//旅伴3
					partnerNameView3.setText(friendNames2[2]);
		
					//旅伴4
					partnerNameView4.setText(friendNames2[3]);
					
					//旅伴5
					partnerNameView5.setText(friendNames2[4]);
					
					partnerLayout1.setVisibility(View.VISIBLE);
					partnerLayout2.setVisibility(View.VISIBLE);
					partnerLayout3.setVisibility(View.VISIBLE);
					partnerLayout4.setVisibility(View.VISIBLE);
					partnerLayout5.setVisibility(View.VISIBLE);
					
					break;
				}
        	}
        }
    	
    	// Reset on every completion, with or without data, so TripListAdapter may start a new
    	// lookup when the cache holds no map.
    	adapter.canLoadFriends[position] = true;
    	
 	}

	@Override
	protected Object doInBackground(Object... params) {
		// execute was given a String[], which Java passes as the whole Object... array, so the
		// cast back to String[] holds.
		return loadFriendData((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the UI thread; the result is always null and is only passed along.
		showFriends((Void) result);
	}

}
