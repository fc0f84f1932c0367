/*
 * Builds the rows of the user's trip list, one per order map, and runs two background lookups per
 * row. Each getView fills the date, eye icon, user photo and name at once. For companions and for
 * strangers, it then draws from the friendInfos or strangerInfos cache. When nothing is cached and
 * the row's canLoadFriends or canLoadStrangers flag is true, it clears the flag and starts
 * FriendLoadTask or PartnerLoadTask with this row's views. Those tasks fill the caches and reset
 * the flags, so at most one lookup of each kind runs per row.
 */
package cn.net.fennonix.flight.activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

//我的高飞页面适配器类
class TripListAdapter extends BaseAdapter {
	/**
	 * Maps a row position to the order map from FriendLoadTask; a key may hold null, which getView
	 * treats as not cached.
	 */
	public Map friendInfos;
	/**
	 * Maps a row position to the passenger list from PartnerLoadTask; only non-null lists are
	 * stored.
	 */
	public Map strangerInfos;
	/**
	 * Per row: true when a companion lookup may start, false while one is running.
	 */
	boolean[] canLoadFriends;
	/**
	 * Same rule as canLoadFriends, for the stranger lookup.
	 */
	boolean[] canLoadStrangers;
	
	final MyTripActivity activity;
	private List trips;
	private LayoutInflater inflater;
	
	public TripListAdapter(MyTripActivity activity,Context context, List orders) {
		this.activity = activity;
		this.trips = orders;
		inflater = LayoutInflater.from(context);	
		
		friendInfos = new HashMap();
		strangerInfos = new HashMap();
		
		// The flag arrays are sized from the order list at construction, so positions must stay
		// below that size; every row starts allowed to load.
		int i = orders.size();
		canLoadFriends = new boolean[i];
		canLoadStrangers = new boolean[i];
		for(int j=0; j < i; j++){
			canLoadFriends[j]=true;
			canLoadStrangers[j]=true;
		}
	}

	public int getCount() {
		return trips.size();
	}

	public Object getItem(int position) {
		return trips.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so the views handed to the tasks belong to this
		// row alone.
		View view_item = inflater.inflate(R.layout.my_trip_list_item, null);
		Map order = (Map) trips.get(position);
		//获取相关参数
		String date = order.get("date").toString();
		String airline = order.get("airline").toString();
		String open = order.get("open").toString();
		String date3 = order.get("date3").toString();
		String orderId = order.get("orderId").toString();
		String ticketNumber = order.get("ticketNumber").toString();
		Log.i("getView", "tickerNumber="+ticketNumber);
		
		//将日期2007-10-01 20:30:00转换为X年X月X日
		date = date.substring(0, 4) + activity.resources.getString(R.string.year) + date.substring(5, 7) + activity.resources.getString(R.string.month) + date.substring(8, 10) + activity.resources.getString(R.string.day);
		TextView dateView = (TextView)view_item.findViewById(R.id.tex_trip_date);  
		dateView.setText(date);																				//显示——乘机日期
		
		ImageView eyeView = (ImageView)view_item.findViewById(R.id.img_eye_open);									//小眼睛
		// Only an open value of "0" shows the eye; the listener is attached either way, but a GONE
		// icon receives no taps.
		if(open.equals("0")){
			eyeView.setVisibility(View.VISIBLE);
		}else{
			eyeView.setVisibility(View.GONE);
		}
		eyeView.setOnClickListener(new OpenConfirmClickListener(this,eyeView,ticketNumber));
		
		ImageView photoView = (ImageView)view_item.findViewById(R.id.img_my_photo);   
		// The activity's head bitmap is used when present, else the blank head drawable.
		if(activity.headBitmap != null){
			photoView.setImageBitmap(activity.headBitmap);																				//显示——头像
		}else{
			photoView.setImageDrawable(activity.getResources().getDrawable(R.drawable.mycenter_blankhead));				//显示——头像(默认头像)
		}
		
        TextView nameView = (TextView)view_item.findViewById(R.id.tex_my_name);
        nameView.setText(activity.myName);																							//显示——姓名
        
        //需要查询到信息后才显示的内容，其显示与否有不同情形，故需单独设置
        LinearLayout partnerLayout1 = null;
    	TextView partnerNameView1 = null;

    	LinearLayout partnerLayout2 = null;
    	TextView partnerNameView2 = null;

    	LinearLayout partnerLayout3 = null;
    	TextView partnerNameView3 = null;
    	
    	LinearLayout partnerLayout4 = null;
    	TextView partnerNameView4 = null;

    	LinearLayout partnerLayout5 = null;
    	TextView partnerNameView5 = null;
        	
        TextView toCityView = (TextView)view_item.findViewById(R.id.tex_flight_to_city);
        LinearLayout allFriendsLayout = (LinearLayout)view_item.findViewById(R.id.linearll_all_friends);
        partnerLayout1 = (LinearLayout)view_item.findViewById(R.id.linearll_trip_parter_1);
    	partnerNameView1 = (TextView)view_item.findViewById(R.id.tex_parter_name_1);
    	
    	partnerLayout2 = (LinearLayout)view_item.findViewById(R.id.linearll_trip_parter_2);
    	partnerNameView2 = (TextView)view_item.findViewById(R.id.tex_parter_name_2);

    	partnerLayout3 = (LinearLayout)view_item.findViewById(R.id.linearll_trip_parter_3);
    	partnerNameView3 = (TextView)view_item.findViewById(R.id.tex_parter_name_3);
    	
    	partnerLayout4 = (LinearLayout)view_item.findViewById(R.id.linearll_trip_parter_4);
    	partnerNameView4 = (TextView)view_item.findViewById(R.id.tex_parter_name_4);

    	partnerLayout5 = (LinearLayout)view_item.findViewById(R.id.linearll_trip_parter_5);
    	partnerNameView5 = (TextView)view_item.findViewById(R.id.tex_parter_name_5);
        
    	//初始化
    	partnerLayout1.setVisibility(View.INVISIBLE);
    	partnerLayout2.setVisibility(View.INVISIBLE);
    	partnerLayout3.setVisibility(View.INVISIBLE);
    	partnerLayout4.setVisibility(View.INVISIBLE);
    	partnerLayout5.setVisibility(View.INVISIBLE);
    	toCityView.setText("");   
    	                                              //查询相同航班旅伴信息
        if(friendInfos.get(position) == null){
        	Log.i("getView", "position="+position);
        	Log.i("getView", "webData==null");
        	
        	if(canLoadFriends[position]){
        		Log.i("debug2", "canLoadWebService="+canLoadFriends[position]);
        		// Cleared before execute so a redraw while the task runs does not start a second
        		// one; FriendLoadTask sets it back to true.
        		canLoadFriends[position] = false;
        	    
				try{
					FriendLoadTask friendLoadTask = new FriendLoadTask(this,position,toCityView,allFriendsLayout,partnerNameView1, partnerLayout1,partnerLayout2,partnerLayout3,partnerLayout4,partnerLayout5, partnerNameView2,partnerNameView3,partnerNameView4,partnerNameView5);
					friendLoadTask.execute(new String[] { orderId });
				}catch(RejectedExecutionException e){
				    e.printStackTrace();
				}
        	}else{
        		Log.i("debug2", "canLoadWebService="+canLoadFriends[position]);
        	}
        } else { 
        	// This cached path repeats FriendLoadTask's rendering from the stored map, so a change
        	// to one must be made to both.
        	Log.i("getView", "position="+position+"--webData="+friendInfos.get(position));

            //获取查询到的网络json数据	
        	Map webDataMap = (Map)friendInfos.get(position);

			//解析json数据，将数据存入friendIDCard,获得到达的城市Code,将城市Code解析成城市名称
			String toCityCode = webDataMap.get("city").toString();
			String toCityName = activity.dialogHelper.getAirportCity(toCityCode);
			toCityName = toCityName + activity.resources.getString(R.string.de_visit);
			toCityView.setText(toCityName); 							//显示到达城市
			 
			//初始化参数
			String[] friendNames = null;
			String[] friendIDCard = null;
			
			friendNames = (String[]) webDataMap.get("friendName");
			friendIDCard = (String[]) webDataMap.get("friendId");		            
            
            //如存在相同航班旅伴，则按旅伴个数显示版式.  每个版式中的显示内容均为：姓名+单独"找"按钮
			if(friendNames == null || friendNames.length == 1){
				allFriendsLayout.setVisibility(View.GONE);
			}else{
			
				//获得除自己外相同航班旅伴数量
				int friendMunber = MyTripActivity.countOthers(friendIDCard, activity.myIdCard);
				String[] friendNames2 = new String[friendMunber];
				
				//赋值相同航班旅伴姓名
				int j = 0 ;
				for (int i = 0; i < friendIDCard.length; i++) {
					if ((!friendIDCard[i].equals(activity.myIdCard)) && (j < friendMunber)) {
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
		
		//显示不相识的人
		ImageView moreThanView = (ImageView)view_item.findViewById(R.id.img_more_than);
		TextView morePeopleView = (TextView)view_item.findViewById(R.id.tex_more_people);
		
	    GridView strangerGridView = (GridView) view_item.findViewById(R.id.grid_view_stranger);
	    
	    //先在strangerInfos中查找是否有该position的数据，如无，则联网取得信息并存入strangerInfos
	    if(strangerInfos.get(position) != null){
        	Log.i("getView", "position="+position+"--jsonData="+strangerInfos.get(position));

        	List jsonData = (List)strangerInfos.get(position);		//获取查询到的网络json数据
            List urlPhotos = new ArrayList();
            Map photoMap = null;
            for(int i=0;i<jsonData.size();i++){
            	photoMap = (Map) jsonData.get(i);
	            if(photoMap.get("photo") != null){
	            	String jsonObject = ((String)photoMap.get("photo")).toString();
	                String photoURL = "http://service.flight.example/" + jsonObject +"_S.JPG";
	    	        Log.i("getView", "2photo URL="+photoURL);
	                urlPhotos.add(photoURL);
	            }else{
	            	Log.i("photo_content", "nullnullmmm");
	            }
            }
            
            Log.i("getView", "position="+position+"--urlPhoto.size="+urlPhotos.size());
            
            // Up to five photos fit the grid; with more, the marker and the total count appear, so
            // eight URLs show ×8 beside five photos.
            if(urlPhotos.size() <= 5){
    	    	moreThanView.setVisibility(View.INVISIBLE);
    	    	morePeopleView.setVisibility(View.INVISIBLE);
    		}else{
    			moreThanView.setVisibility(View.VISIBLE);
    	    	morePeopleView.setVisibility(View.VISIBLE);
    	    	int morePeopleSize = urlPhotos.size();
    	    	String morePeopleSizeStr = "" + morePeopleSize;   	    	
    	    	morePeopleView.setText("×"+morePeopleSizeStr);
    		}
            
            PhotoGridAdapter photoAdapter = new PhotoGridAdapter(activity,activity, urlPhotos);           //创建适配器对象
            strangerGridView.setAdapter(photoAdapter);

        } else {
			Log.i("getView", "position=" + position+ "--jsonData == null");
			if(canLoadStrangers[position]){
				Log.i("debug2","canLoadJson=" + canLoadStrangers[position]);
				// Cleared before launch so only one stranger fetch per row runs; PartnerLoadTask
				// resets it when it finishes.
				canLoadStrangers[position] = false;

				try {
					PartnerLoadTask partnerLoadTask = new PartnerLoadTask(this, position, moreThanView, morePeopleView,strangerGridView);
					// date3 goes first and airline second, the order in which loadPartners reads
					// its two arguments.
					partnerLoadTask.execute(new String[] { date3, airline });
				} catch (RejectedExecutionException e) {
					e.printStackTrace();
				}
			} else {
				Log.i("debug2","canLoadJson=" + canLoadStrangers[position]);
			}
		}
        
    	return view_item;
	}
}
