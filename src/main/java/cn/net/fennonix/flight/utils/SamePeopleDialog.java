/*
 * Shows a co-traveler's avatar, gender icon, name, age and city in a dialog sized from the screen
 * dimensions the caller passes in. The constructor inflates the layout and looks up the child
 * views. It then sizes the window and gives the background layout a white rounded-corner bitmap.
 * bindItem fills the views from one CoTravelerInfo entry of a list.
 */
package cn.net.fennonix.flight.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.method.CoTravelerInfo;
import cn.net.fennonix.flight.views.MyImageView;

import java.util.ArrayList;

/** 同行人详细信息*/
public class SamePeopleDialog extends Dialog{
	
	private RelativeLayout bgLayout;
	private MyImageView headImage;
	private ImageView sexImage;
	private TextView nameText;
	private TextView ageText;
	private TextView cityText;
	private Context context;
	/**
	 * Screen size in pixels from the caller; the window width, its offset and the background
	 * bitmap are all scaled from these.
	 */
	private int screenWidth;
	private int screenHeight;

	public SamePeopleDialog(Context context, int theme, int screenHeight, int screenWidth) {
		super(context, theme);
		setContentView(R.layout.flight_detail_starts_samepeople_dialog);
		this.screenHeight=screenHeight;
		this.screenWidth=screenWidth;
		this.context=context;
		// findViews must run first because adjustWindow sets the background on bgLayout.
		findViews();
		adjustWindow();
	}
	
	/**
	 * 产生圆角背景
	 * 
	 * @param width  宽度
	 * @param height 高度
	 * @param angle  圆角半径
	 * @return 圆角背景位图
	 */
	private Bitmap createRoundedBitmap(int width, int height, float angle) {
		// An ARGB_8888 bitmap starts fully transparent, so only the rounded rectangle is painted
		// white and the corners stay see-through.
		Bitmap full_bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas full_canvas = new Canvas(full_bitmap);
		RectF ovalRect = new RectF(0, 0, width, height);
		Paint full_paint = new Paint();
		full_paint.setColor(Color.WHITE);
		full_paint.setStyle(Paint.Style.FILL);
		full_paint.setAntiAlias(true);
		full_canvas.drawRoundRect(ovalRect, angle, angle, full_paint);
		return full_bitmap;
	}
	
	/** 自动调整窗口 */
	private void adjustWindow() {
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// A screen of 1080 by 1920 gives a window 864 wide with a y offset of 384.
		lp.y = screenHeight/5;
		lp.width = (int) (screenWidth * 0.8);
		dialogWindow.setAttributes(lp);
		//圆角背景
		BitmapDrawable bg = new BitmapDrawable(createRoundedBitmap((int) (screenWidth*0.8), (int) (screenHeight*0.2), 10));
		bgLayout.setBackgroundDrawable(bg);
	}
	
	/** 初始化控件 */
	private void findViews() {
		bgLayout=(RelativeLayout)findViewById(R.id.rel_samepeople_dialog_bg);
		headImage=(MyImageView)findViewById(R.id.img_samepeople_dialog_head);
		sexImage=(ImageView)findViewById(R.id.img_samepeople_dialog_sex);
		nameText=(TextView)findViewById(R.id.txt_samepeople_dialog_name);
		ageText=(TextView)findViewById(R.id.txt_samepeople_dialog_age);
		cityText=(TextView)findViewById(R.id.txt_samepeople_dialog_city);
	}
	
	public void bindItem(ArrayList items, int pos) {
		// The avatar address is a fixed service prefix plus the user id and the "_B.JPG" suffix.
		String headUrl = "http://service.flight.example/" + ((CoTravelerInfo)items.get(pos)).getUserId() + "_B.JPG";
		headImage.setImageUrl(headUrl);
		// Gender is accepted as a code or as text: "0" or 女 shows the woman icon, and "1" or 男
		// shows the man icon. Any other value leaves the icon as it was, and getSex must not
		// return null.
		if(((CoTravelerInfo)items.get(pos)).getSex().equals("0") || ((CoTravelerInfo)items.get(pos)).getSex().equals("女")){
			sexImage.setBackgroundResource(R.drawable.woman);
		}else if(((CoTravelerInfo)items.get(pos)).getSex().equals("1") || ((CoTravelerInfo)items.get(pos)).getSex().equals("男")){
			sexImage.setBackgroundResource(R.drawable.man);
		}
		nameText.setText(((CoTravelerInfo)items.get(pos)).getName());
		ageText.setText(((CoTravelerInfo)items.get(pos)).getAge());
		cityText.setText(((CoTravelerInfo)items.get(pos)).getCity());
	}
}
