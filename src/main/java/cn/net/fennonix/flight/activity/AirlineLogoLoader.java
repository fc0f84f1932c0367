/*
 * Fetches the co-traveler list for one flight row on a worker thread, then fills that row's avatar
 * grid. doInBackground passes the date and airline code to loadCoTravelers. That method calls the
 * service, parses the JSON reply, appends into the lists the adapter handed in, and publishes
 * those same lists in the activity's static per-position maps. onPostExecute then calls
 * showCoTravelers on the UI thread, which turns the collected codes into image URLs and toggles
 * the row's views. FlightListAdapter starts one loader per position; later binds of that position
 * read the cached maps instead.
 */
package cn.net.fennonix.flight.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.net.fennonix.flight.adapter.GalleryAdapter;
import cn.net.fennonix.flight.method.CoTravelerInfo;
import cn.net.fennonix.flight.net.HttpRequestUtil;

class AirlineLogoLoader extends AsyncTask {
    final FlightListAdapter adapter;

    private final ArrayList coTravelers;
    private final GridView gridView;
    private final ImageView hiddenView;
    private final ImageView backgroundView;
    private final ImageView shadowView;
    private final ImageView pictureView;
    private final ImageView queenView;
    private final TextView sameCompanionText;
    private final int position;
    private final List imageNames;
    private final List imageIds;
    private final TextView countView;

    /**
     * Argument order matters. The adapter passes its peopleCount, backgournd, lvbackgound, point,
     * hiddenBack and shadow views, and they arrive here as countView, pictureView, shadowView,
     * backgroundView, hiddenView and queenView, so the names differ between the two classes.
     */
    AirlineLogoLoader(FlightListAdapter paramFlightListAdapter, List paramList1, List paramList2, ArrayList paramArrayList,int paramInt,
                      TextView paramTextView, ImageView paramImageView1, ImageView paramImageView2, ImageView paramImageView3, ImageView paramImageView4,
                      ImageView paramImageView5, TextView paramTextView2, GridView paramGridView)
    {
        this.adapter = paramFlightListAdapter;
        // The first list collects the codes and the second the names. These same list objects are
        // later stored in the static maps, so they are filled in place, not copied.
        this.imageIds = paramList1;
        this.imageNames = paramList2;
        this.coTravelers = paramArrayList;

        this.position = paramInt;
        this.countView = paramTextView;

        this.pictureView = paramImageView1;
        this.shadowView = paramImageView2;
        this.backgroundView = paramImageView3;
        this.hiddenView = paramImageView4;
        this.queenView = paramImageView5;
        this.sameCompanionText = paramTextView2;
        this.gridView = paramGridView;
    }
	/**
	 * Expects two strings: the date first, then the airline code. It always returns null, because
	 * results travel through the shared lists and maps.
	 */
	protected Void loadCoTravelers(String... paramArrayOfString)
	{
		String str = paramArrayOfString[0];
		String airlineCode = paramArrayOfString[1];

		        try
          		{                    
                    // The raw reply is also stored in the activity's pendingText field, and that
                    // write happens on this worker thread.
                    this.adapter.activity.pendingText =HttpRequestUtil.fetchAvatarInfo(str,airlineCode);
                    Log.i("tongjirenStrResult", "strResult="+this.adapter.activity.pendingText);
                    JSONObject jsonObject1 =new JSONObject(this.adapter.activity.pendingText);
                    // The payload arrives as a string under stringVo.result, so it is parsed a
                    // second time as a JSON array. An empty string means no co-travelers and
                    // leaves the lists and maps untouched.
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("stringVo");
                    String coTravelerJsonText = jsonObject2.getString("result");
                    if (!coTravelerJsonText.equals(""))
                    {
                        JSONArray coTravelerInfoJson = new JSONArray(coTravelerJsonText);
                        if (coTravelerInfoJson.length() > 0)
                        {
                            for (int i = 0; i < coTravelerInfoJson.length(); i++)
                            {
                                JSONObject coTravelerJsonObject = coTravelerInfoJson.getJSONObject(i);
                                // Keys map as i to employee code, n to name, s to level, a to
                                // company and c to department. A missing key throws and the catch
                                // below logs it. Entries already appended stay in the lists, but
                                // the maps are not filled.
                                String employeeCode = coTravelerJsonObject.getString("i");
                                String name = coTravelerJsonObject.getString("n");
                                String level = coTravelerJsonObject.getString("s");
                                String company = coTravelerJsonObject.getString("a");
                                String department =coTravelerJsonObject.getString("c");
                                imageIds.add(coTravelerJsonObject.getString("i"));
                                imageNames.add(coTravelerJsonObject.getString("n"));
                                coTravelers.add(new CoTravelerInfo(employeeCode, name,level,company,department));
                            }

                            // Publishing happens only when the array has at least one entry. With
                            // no entries, or on any failure, the position stays unpublished, and
                            // getView does not start another loader because its loaded flag is
                            // already cleared.
                            this.adapter.activity.extraParams.put(this.position, this.coTravelers);
                            FlightListActivity.photoNamesByPosition.put(this.position, this.imageNames);
                            FlightListActivity.photoCodesByPosition.put(this.position, this.imageIds);

                            Log.e("头像", "mapUrlName = " + FlightListActivity.photoNamesByPosition);
                            Log.e("头像", "mapUrlImage = " + FlightListActivity.photoCodesByPosition);

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

			        return null;
			    }
			  
			  
			  /**
			   * Runs on the UI thread after the fetch. With more than six codes, only the first
			   * five become URLs and the count reads X plus the total; for example, eight codes
			   * give five images and X8. With one to six codes, each becomes a URL, and the count
			   * and picture views keep their visibility. With no codes, no visibility changes and
			   * the grid gets an empty adapter.
			   */
			  protected void showCoTravelers(Void paramVoid)
			  {
			    List localList = new ArrayList();
			    if (imageIds != null && imageIds.size() > 6)
			    {
			      localList = Arrays.asList("http://service.airtravel.example/"
			                                        + (String)this.imageIds.get(0) + "_S.JPG", "http://service.airtravel.example/"
			                                        + (String)this.imageIds.get(1)
			                                        + "_S.JPG", "http://service.airtravel.example/"
			                                        + (String)this.imageIds.get(2) + "_S.JPG", "http://service.airtravel.example/"
			                                        + (String)this.imageIds.get(3) + "_S.JPG", "http://service.airtravel.example/"
			                                        + (String)this.imageIds.get(4) + "_S.JPG");
			      this.countView.setVisibility(View.VISIBLE);
			      this.pictureView.setVisibility(View.VISIBLE);
			      this.shadowView.setVisibility(View.VISIBLE);
			      this.backgroundView.setVisibility(View.VISIBLE);
			      this.hiddenView.setVisibility(View.GONE);
			      this.queenView.setVisibility(View.VISIBLE);
			      this.sameCompanionText.setVisibility(View.VISIBLE);
			      this.gridView.setVisibility(View.VISIBLE);
			      this.countView.setText("X" + this.imageIds.size());
			      
			    }
			    else if (imageIds != null && imageIds.size() <= 6 && imageIds.size()>0)
			    {                  
			      for (int i = 0; i < this.imageIds.size(); i++)
			      {
			        localList.add("http://service.airtravel.example/" + (String)this.imageIds.get(i) + "_S.JPG");
			      }                      
			      this.shadowView.setVisibility(View.VISIBLE);
			      this.backgroundView.setVisibility(View.VISIBLE);
			      this.hiddenView.setVisibility(View.GONE);
			      this.queenView.setVisibility(View.VISIBLE);
			      this.sameCompanionText.setVisibility(View.VISIBLE);
			      this.gridView.setVisibility(View.VISIBLE);
			    }
			 
			    	Log.i("AirlineListAdapter->getView", "position="+position+"---first mapImageUrl = "+localList);
				    // The new gallery adapter replaces the one stored on the list adapter, so
				    // imageAdapter holds the grid adapter from the latest bind.
				    adapter.imageAdapter = new GalleryAdapter(adapter.context, localList);
			                  
			    this.gridView.setAdapter(adapter.imageAdapter);

			  }
	
	/**
	 * The parameters arrive typed as an Object array. The cast to String[] holds because the
	 * adapter calls execute with a String array.
	 */
	@Override
	protected Object doInBackground(Object[] paramArrayOfObject)
	{
		return loadCoTravelers((String[])paramArrayOfObject);
	}
	
	/**
	 * Receives the null returned by doInBackground, which casts to Void without error.
	 */
	@Override
	protected void onPostExecute(Object paramObject)
	{
		showCoTravelers((Void)paramObject);
	}
}
