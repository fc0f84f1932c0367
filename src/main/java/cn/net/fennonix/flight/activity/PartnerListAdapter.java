/*
 * Feeds a list view with one row per fellow passenger, each built from a map of photo, name, city,
 * sex and year values. Each getView inflates a new row, fills its text and sex icon, and lets
 * MyImageView load the photo from a URL built from the photo value.
 */
package cn.net.fennonix.flight.activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.fennonix.flight.views.MyImageView;

import java.util.List;
import java.util.Map;

//显示相同航班人列表
class PartnerListAdapter extends BaseAdapter {
	
	final MyTripActivity activity;
	private List partners;
	private LayoutInflater inflater;
	
	public PartnerListAdapter(MyTripActivity activity,Context context, List orders) {
		this.activity = activity;
		this.partners = orders;
		inflater = LayoutInflater.from(context);		
	}

	public int getCount() {
		return partners.size();
	}

	public Object getItem(int position) {
		return partners.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so each call inflates and returns a fresh row.
		View view_item = inflater.inflate(R.layout.my_parter_list_item, null);
		MyImageView p_photoView = (MyImageView) view_item.findViewById(R.id.img_parter_photo_item);
		ImageView p_sexView = (ImageView) view_item.findViewById(R.id.img_parter_sex);
		TextView p_nameView = (TextView) view_item.findViewById(R.id.tex_parter_name_item);
		TextView p_cityView = (TextView) view_item.findViewById(R.id.tex_parter_city);
		TextView p_ageView = (TextView) view_item.findViewById(R.id.tex_parter_year);
		//获取相关参数
		Map order = (Map) partners.get(position);
		// The photo value is placed between a fixed service base and an _S.JPG suffix, so a value
		// p gives a URL ending in p_S.JPG.
		String photoURL = "http://service.flight.example/" + (String)order.get("photo") + "_S.JPG";
		Log.i("getView", "photo URL="+photoURL);
		String name = (String) order.get("name");
		String city = (String) order.get("city");
		Log.i("getView", "city="+city);
		String sex = (String) order.get("sex");
		String age = (String) order.get("year");
		
		// Only an exact match with the male string picks the man icon; any other value, including
		// null, gets the woman icon.
		if(activity.resources.getString(R.string.male).equals(sex)){
			p_sexView.setImageResource(R.drawable.man);
		}else{
			p_sexView.setImageResource(R.drawable.woman);
		}
		p_nameView.setText(name);
		p_cityView.setText(city);
		// An empty age clears the field; otherwise the years_old string is appended to the age
		// value.
		if("".equals(age)){
			p_ageView.setText("");
		}else{
			p_ageView.setText(age+activity.resources.getString(R.string.years_old));
		}
		                                  //设置默认图片
		p_photoView.setDefaultImage(R.drawable.blank_photo);
		p_photoView.setImageUrl(photoURL);                                      //设置联网获取图片的URL，并设置该图片
		 
		return view_item;
	}
	
}
