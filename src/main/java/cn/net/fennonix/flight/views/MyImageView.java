package cn.net.fennonix.flight.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 联网加载图片的ImageView：先显示默认图片，下载完成后显示圆角图片，图片按地址缓存
 */
public class MyImageView extends ImageView {

	/** 已下载的圆角图片，键为图片地址 */
	public static Map imageCache = Collections.synchronizedMap(new HashMap());

	private int defaultImage; // 默认图片的资源id，0表示没有

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置默认图片，加载中和加载失败时显示 */
	public void setDefaultImage(int resId) {
		defaultImage = resId;
		setImageResource(resId);
	}

	/** 设置图片地址：缓存中有就直接显示，否则后台下载 */
	public void setImageUrl(String url) {
		if (imageCache.containsKey(url)) {
			setImageBitmap((Bitmap) imageCache.get(url));
		} else {
			new ImageLoadTask(this).execute(url);
		}
	}

	/** 加载失败时显示默认图片；可在后台线程调用 */
	public void handleLoadFailure(String url) {
		post(new Runnable() {
			public void run() {
				if (defaultImage != 0) {
					setImageResource(defaultImage);
				}
			}
		});
	}

	/** 把图片裁成圆角 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
