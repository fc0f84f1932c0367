/*
 * Receives a loaded drawable for one list image and converts it to a bitmap through ApiClient. It
 * stores the bitmap in ImageCache under the row view's tag, then shows it only if the image view
 * still carries the tag it was requested for. The progress bar is hidden once the bitmap is set.
 */
package cn.net.fennonix.flight.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.net.fennonix.flight.utils.DrawableCallback;
import cn.net.fennonix.flight.utils.ImageCache;
import cn.net.fennonix.flight.views.InfoImageView;

/**
 * 图片加载完成的回调
 **/
class ImageLoadCallback implements DrawableCallback {
	private final String tag;
	private final InfoImageView imageView;
	private final View itemView;
	final ApiClient outer;
	private final ProgressBar progressBar;

	ImageLoadCallback(ApiClient outer, InfoImageView imageView, View itemView,
			String tag, ProgressBar progressBar) {
		super();
		this.outer = outer;
		this.imageView = imageView;
		this.itemView = itemView;
		this.tag = tag;
		this.progressBar = progressBar;
	}

	@Override
	public void onDrawableLoaded(Drawable drawable) {
		Bitmap bitmap = outer.toBitmap(drawable);
		Log.e("当前图片高度", imageView.getHeight() + "");
		InfoImageView w = null;
		// A row without a tag throws from toString; the exception is only logged, so display still
		// goes ahead.
		try {
			ImageCache.getInstance().put(itemView.getTag().toString(), bitmap);
		} catch (Exception e) {
			Log.i("缓存中", "缓存中");
		}
		if (bitmap != null) {
			// findViewWithTag matches the view itself or a descendant; null means the view's tag
			// no longer equals tag, and nothing is drawn.
			w = (InfoImageView) imageView.findViewWithTag(tag);
			if (w != null) w.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
		if (w != null) {
			// 判断是否在前台
			if (outer.activity.isActive(outer.activity)) {
				// 在当前活动界面
				w.setMyImageBitmap(bitmap);
				progressBar.setVisibility(View.INVISIBLE);
			} else if (bitmap != null) {
				// 设置高度
				w.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
				w.setMyImageBitmap(bitmap);
				w.setScaleType(ImageView.ScaleType.MATRIX);
				progressBar.setVisibility(View.INVISIBLE);
			}
		}
	}
}
