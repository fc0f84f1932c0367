/*
 * Shows a list of image URL strings, one MyImageView per item, which loads its picture from the
 * URL. Each row is inflated once and recycled through a GalleryViewHolder stored as the view's
 * tag. getView then only resets visibility and hands the item's URL to the cached image view.
 */
package cn.net.fennonix.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.views.MyImageView;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {

	private List urls;
	private LayoutInflater inflater;

	public GalleryAdapter(Context context, List urls) {
		this.urls = urls;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GalleryViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.flight_detail_gallery,
					null);
			holder = new GalleryViewHolder(this);
			holder.imageView = (MyImageView) convertView
					.findViewById(R.id.remote_image_view);
			convertView.setTag(holder);
		} else {
			holder = (GalleryViewHolder) convertView.getTag();
		}
		
		// Visibility is reset on every bind, which covers recycled views whose visibility was
		// changed.
		holder.imageView.setVisibility(View.VISIBLE);
		// Items must be Strings, or this cast fails.
		holder.imageView.setImageUrl((String) urls.get(position));
		return convertView;
	}
}
