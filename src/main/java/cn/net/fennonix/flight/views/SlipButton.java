/*
 * Toggle switch drawn from two track bitmaps and a sliding thumb. The view is its own touch
 * listener: onTouch tracks the finger in currentX while dragging, settles isChecked on release or
 * cancel, calls the listener only on a change, and invalidates. onDraw places the track and thumb
 * from dragging, isChecked and checkPending.
 */
package cn.net.fennonix.flight.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.net.fennonix.flight.activity.R;

public class SlipButton extends View implements View.OnTouchListener {

	private Bitmap leftBitmap;
	private Bitmap rightBitmap;
	private Bitmap thumbBitmap;

	private boolean isChecked = false;
	private boolean dragging = false;

	private float downX;
	private float currentX;

	private OnCheckChangeListener listener;
	private boolean hasListener = false;

	private Rect offRect;
	private Rect onRect;
	private boolean checkPending;

	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}

	public SlipButton(Context context) {
		super(context);
		initResources();

	}

	private void initResources() {

		this.leftBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.split_left_1);
		this.rightBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.split_right_1);
		this.thumbBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.split_1);

		// Thumb bounds at each end of the track. Only their left edges are read, as the resting x
		// for off and on.
		this.offRect = new Rect(0, 0, thumbBitmap.getWidth(),
				thumbBitmap.getHeight());

		this.onRect = new Rect(rightBitmap.getWidth() - thumbBitmap.getWidth(),
				0, rightBitmap.getWidth(), thumbBitmap.getHeight());

		setOnTouchListener(this);
	}

	public void setOnCheckChangeListener(OnCheckChangeListener listenr) {
		this.hasListener = true;
		this.listener = listenr;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float x;
		// The track shown follows the finger: left of the midpoint draws rightBitmap, otherwise
		// leftBitmap. A checked, non-dragging state draws leftBitmap over it.
		if (currentX < leftBitmap.getWidth() / 2) { // on the left
			x = currentX - this.thumbBitmap.getWidth() / 2;
			canvas.drawBitmap(this.rightBitmap, matrix, paint);
		} else {// on the right
			x = this.leftBitmap.getWidth() - thumbBitmap.getWidth()
					/ 2;
			canvas.drawBitmap(this.leftBitmap, matrix, paint);
		}

		// While dragging, the thumb's centre follows the finger. For example, a 40 px thumb at
		// currentX 50 is drawn from x 30.
		if (dragging) {
			if (currentX >= leftBitmap.getWidth()) {
				x = leftBitmap.getWidth() - thumbBitmap.getWidth()
						/ 2;
			} else if (currentX < 0) {
				x = (float) 0;
			} else {
				x = currentX - this.thumbBitmap.getWidth() / 2;
			}
		} else {
			if (isChecked) {
				x = onRect.left;
				canvas.drawBitmap(this.leftBitmap, matrix, paint);
			} else {
				x = offRect.left;
			}
		}

		// Set by setCheck(true), this forces one frame in the on position and then clears itself;
		// later frames follow isChecked.
		if (checkPending) {
			canvas.drawBitmap(this.leftBitmap, matrix, paint);
			x = onRect.left;
			checkPending = !checkPending;
		}

		// Keeps the thumb inside the track: with a 100 px track and 40 px thumb, x ranges from 0
		// to 60.
		if (x < 0) {
			x = (float) 0;
		} else if (x > this.leftBitmap.getWidth() - thumbBitmap.getWidth()) {
			x = this.leftBitmap.getWidth() - thumbBitmap.getWidth();
		}

		canvas.drawBitmap(this.thumbBitmap, x, 0, paint);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case (MotionEvent.ACTION_DOWN):
			// A press outside the track image returns false, so this listener does not consume it.
			if (event.getX() > this.leftBitmap.getWidth()
					|| event.getY() > this.leftBitmap.getHeight()) {
				return false;
			}
			this.dragging = true;
			this.downX = event.getX();
			this.currentX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			this.currentX = event.getX();
			break;
		case MotionEvent.ACTION_CANCEL:		
			this.dragging = false;
			boolean before = this.isChecked;
			if (this.currentX >= this.leftBitmap.getWidth() / 2) {
				this.currentX = this.leftBitmap.getWidth()
						- this.thumbBitmap.getWidth() / 2;
				this.isChecked = true;
			} else {
				this.currentX = this.currentX - this.thumbBitmap.getWidth() / 2;
				this.isChecked = false;
			}

			if (hasListener) {
				if (before != this.isChecked)
					this.listener.onCheckChanged(this.isChecked);
			}
			break;
		case MotionEvent.ACTION_UP:
			this.dragging = false;

			boolean isLastChecked = this.isChecked;
			// The lifted position decides the state; the listener fires only if the state differs
			// from before the gesture.
			if (event.getX() >= this.leftBitmap.getWidth() / 2) {
				this.currentX = this.leftBitmap.getWidth()
						- this.thumbBitmap.getWidth() / 2;
				this.isChecked = true;
			} else {
				this.currentX = currentX - this.thumbBitmap.getWidth() / 2;
				this.isChecked = false;
			}

			if (hasListener) {
				if (isLastChecked != this.isChecked)
					this.listener.onCheckChanged(this.isChecked);
			}

			break;
		default:
			break;
		}

		invalidate();

		return true;
	}

	/**
	 * Sets the state from code without calling the listener. Nothing is invalidated here, so the
	 * change shows on the next draw.
	 */
	public void setCheck(boolean checked) {
		this.checkPending = checked;
		this.isChecked = checked;
	}

}
