package cn.net.fennonix.flight.method;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母索引栏：A-Z 和 #，按下或滑过某个字母时回调该字母
 */
public class LetterSelectedBar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z", "#" };
	private ResultCallback callback;
	private int touched = -1;
	private Paint paint = new Paint();

	public LetterSelectedBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float slot = (float) getHeight() / LETTERS.length;
		paint.setTextSize(slot * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			// 按下的字母用蓝色，其余灰色
			paint.setColor(i == touched ? Color.rgb(0, 102, 153) : Color.DKGRAY);
			canvas.drawText(LETTERS[i], getWidth() / 2f, slot * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index != touched) {
				touched = index;
				if (callback != null) {
					callback.onResult(LETTERS[index]);
				}
				invalidate();
			}
			break;
		default:
			touched = -1;
			invalidate();
			break;
		}
		return true;
	}
}
