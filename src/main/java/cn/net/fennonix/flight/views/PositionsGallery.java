/*
 * A Gallery that moves exactly one item per fling, whatever the speed.
 */
package cn.net.fennonix.flight.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class PositionsGallery extends Gallery{
	public PositionsGallery(Context context) {
		super(context);
	}
	
	public PositionsGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling ending to the right of where it began steps to the previous item, as a left
		// D-pad press would; every other fling steps forward.
		if (isSwipeRight(e1, e2))
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		else
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return false;
	}
	
	private boolean isSwipeRight(MotionEvent down, MotionEvent up){
		
		return up.getX() > down.getX();
	}
}
