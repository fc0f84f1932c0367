package cn.net.fennonix.flight.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.fennonix.flight.activity.MainMenuActivity;
import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.method.DisplayInfo;
import cn.net.fennonix.flight.utils.AsyncDrawableLoader;
import cn.net.fennonix.flight.views.InfoImageView;

import java.util.List;

/**
 * 主菜单瀑布流的数据源：每个城市一项，显示城市图片和名称，点击进入航班查询
 */
public class ApiClient {

	public MainMenuActivity activity;
	private List infos; // DisplayInfo列表
	private LayoutInflater inflater;
	private AsyncDrawableLoader imageLoader = new AsyncDrawableLoader();

	public ApiClient(MainMenuActivity activity, List infos) {
		this.activity = activity;
		this.infos = infos;
		inflater = LayoutInflater.from(activity);
	}

	public int getCount() {
		return infos.size();
	}

	/**
	 * 每项的tag和图片控件的tag都是图片地址，图片下载完成后按地址找回控件
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		DisplayInfo info = (DisplayInfo) infos.get(position);
		String url = info.getImageUrl();
		RelativeLayout item = (RelativeLayout) inflater.inflate(
				R.layout.main_menu_city_item, null);
		item.setTag(url);
		InfoImageView imageView = (InfoImageView) item
				.findViewById(R.id.news_pic);
		imageView.setTag(url);
		ProgressBar progressBar = (ProgressBar) item
				.findViewById(R.id.news_progress);
		((TextView) item.findViewById(R.id.news_title)).setText(info
				.getTitle());
		// 缓存中有图片时直接显示，否则等下载完成的回调
		Drawable cached = imageLoader.loadCachedDrawable(url,
				new ImageLoadCallback(this, imageView, item, url, progressBar));
		if (cached != null) {
			imageView.setMyImageBitmap(toBitmap(cached));
			progressBar.setVisibility(View.INVISIBLE);
		}
		item.setOnClickListener(new SearchClickListener(this, info));
		return item;
	}

	/** Drawable转Bitmap，drawable为null时返回null */
	public Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
