/*
 * Fetches the passengers on a given flight date and route for one trip row off the UI thread, then
 * fills that row's photo grid. onPreExecute clears the grid's adapter and loadPartners gets the
 * list in the background. showPartners then runs on the UI thread: it caches the list in the
 * adapter's strangerInfos, builds photo URLs and installs a PhotoGridAdapter. At the end it sets
 * the row's canLoadStrangers flag back to true.
 */
package cn.net.fennonix.flight.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.fennonix.flight.net.HttpRequestUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PartnerLoadTask extends AsyncTask {
	
	final TripListAdapter adapter;
	private final int position;
	private final ImageView moreThanView;
	private final TextView morePeopleView;
	private final GridView strangerGrid;
	
	/**
	 * Replaced by the background result, which may be null; read by showPartners afterwards.
	 */
	List partners = new ArrayList();
	
	PartnerLoadTask(TripListAdapter adapter, int position, ImageView moreThan, TextView morePeople, GridView gridView){
		this.adapter = adapter;
		this.position = position;
		this.moreThanView = moreThan;
		this.morePeopleView = morePeople;
		this.strangerGrid = gridView;
	}
	
	@Override
	protected void onPreExecute() {
		// Clearing the adapter first keeps the grid empty until this row's own photos are ready.
		strangerGrid.setAdapter(null);
 	}
	
	/**
	 * Expects the departure date first and the route code second, the order TripListAdapter passes
	 * to execute.
	 */
	protected Void loadPartners(String... params) {
    	
    	//在线程中，根据航班时间和航班线路，请求同机乘客数量
    	String depDate = params[0];
    	String depLineCode = params[1];
    	Log.i("getView", "getParterInfo--date="+depDate+"--airline="+depLineCode);
    	
    	partners = HttpRequestUtil.parseParterInfo(HttpRequestUtil.fetchAvatarInfo(depDate, depLineCode));
		
		return null;
	}

	protected void showPartners(Void data) {
		
        //以下显示不相识的乘机人
        List urlPhotos = new ArrayList();
        if(partners != null){
        	Log.i("getView", "position="+position+"--lisfInfo.size="+partners.size());
        	
        	// Cached only when non-null; a null result leaves the cache empty, so a later getView
        	// fetches again.
        	adapter.strangerInfos.put(position,partners);
        	
        	Map photoMap = null;
            for(int i=0;i<partners.size();i++){
            	photoMap = (Map) partners.get(i);
            	
    	        // Entries without a photo value are skipped, so the URL list can be shorter than
    	        // the passenger list.
    	        if(photoMap.get("photo") != null){
	            	String jsonObject = ((String)photoMap.get("photo")).toString();
	                String photoURL = "http://service.flight.example/" + jsonObject +"_S.JPG";
	    	        Log.i("getView", "photo URL="+photoURL);
	                urlPhotos.add(photoURL);
	            }else{
	            	Log.i("photo_content", "nullnullmmm");
            	}
            }
        } 
        
        Log.i("getView", "position="+position+"--urlPhoto.size="+urlPhotos.size());
        
    	// More than five URLs shows the overflow marker with the total count; seven URLs show ×7
    	// while the trimmed grid shows five photos.
    	if(urlPhotos.size() <= 5){
	    	moreThanView.setVisibility(View.INVISIBLE);
	    	morePeopleView.setVisibility(View.INVISIBLE);
		}else{
			moreThanView.setVisibility(View.VISIBLE);
	    	morePeopleView.setVisibility(View.VISIBLE);
	    	int morePeopleSize = urlPhotos.size();
	    	morePeopleView.setText("×"+ morePeopleSize);
		}
    	
        
		PhotoGridAdapter photoAdapter = new PhotoGridAdapter(adapter.activity,adapter.activity, urlPhotos);           //创建适配器对象
		strangerGrid.setAdapter(photoAdapter);
		
		// Reset even when nothing was cached, so TripListAdapter can start another fetch for this
		// row.
		adapter.canLoadStrangers[position] = true;
 	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadPartners((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showPartners((Void) result);
	}

}
