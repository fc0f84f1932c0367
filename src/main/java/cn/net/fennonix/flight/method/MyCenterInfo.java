package cn.net.fennonix.flight.method;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.FileNotFoundException;

import cn.net.fennonix.flight.activity.R;

/**
 * 个人中心保存的用户信息：昵称、头像、积分余额（my_center_info）与本机号码（user_info）
 */
public class MyCenterInfo {
	private Context context;
	private SharedPreferences centerPrefs;

	public MyCenterInfo(Context context) {
		this.context = context;
		centerPrefs = context.getSharedPreferences("my_center_info", Context.MODE_PRIVATE);
	}

	// 昵称
	public String getNickname() {
		return centerPrefs.getString("another_name", "");
	}

	// 积分余额，整数字符串
	public String getAmount() {
		return centerPrefs.getString("amount", "0");
	}

	// 登陆时的手机号码
	public String getPhoneNumber() {
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE)
				.getString("phoneNum", "none");
	}

	/**
	 * 圆角头像（files/head.jpg），没有头像时为默认头像
	 */
	public Drawable getHeadImage() {
		try {
			Bitmap head = BitmapFactory.decodeStream(context.openFileInput("head.jpg"));
			if (head != null) {
				Bitmap output = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(output);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				RectF rectF = new RectF(0, 0, 100, 100);
				canvas.drawRoundRect(rectF, 5f, 5f, paint);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(head, null, rectF, paint);
				return new BitmapDrawable(context.getResources(), output);
			}
		} catch (FileNotFoundException e) {
			// 尚无头像
		}
		return context.getResources().getDrawable(R.drawable.mycenter_blankhead);
	}
}
