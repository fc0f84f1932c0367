/*
 * Supplies grid cells that each load one photo from a URL, showing at most five photos. The
 * constructor trims longer lists to their first five entries. getView inflates a new cell per call
 * and gives its MyImageView the blank default photo and the URL.
 */
package cn.net.fennonix.flight.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.net.fennonix.flight.views.MyImageView;

import java.util.ArrayList;
import java.util.List;

class PhotoGridAdapter extends BaseAdapter {
	
	final MyTripActivity activity;
	private List photoUrls;
	private LayoutInflater inflater;
	
	public PhotoGridAdapter(MyTripActivity activity,Context context, List photoUrls) {
		this.activity = activity;
		
		// For more than five URLs, the first five are copied into a new list; otherwise the
		// caller's list itself is kept.
		if(photoUrls.size() > 5){
			this.photoUrls = new ArrayList();
			for(int i=0;i<5;i++){
				this.photoUrls.add((String) photoUrls.get(i));
			}
		}else{
			this.photoUrls = photoUrls;
		}
		
		inflater = LayoutInflater.from(context);		
	}

	public int getCount() {
		return photoUrls.size();
	}

	public Object getItem(int position) {
		return photoUrls.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view_item = inflater.inflate(R.layout.grid_view_item, null);
		MyImageView imageView = (MyImageView) view_item.findViewById(R.id.my_image_views);    
	    imageView.setDefaultImage(R.drawable.blank_photo);
		imageView.setImageUrl((String) photoUrls.get(position));     
	     
		return view_item;
	}
	
	
	
}
