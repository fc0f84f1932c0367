/*
 * A button that records the start of a touch and lets other code move it sideways through setX
 * while that drag flag is set and no animation is running.
 */
package cn.net.fennonix.flight.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.RelativeLayout;

public class SlidableButton extends Button {

	private boolean dragging = false;
	private boolean animating = false;
	
	public SlidableButton(Context context) {
		super(context);
	}
	
	public SlidableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public boolean isDragging() {
		return dragging;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false for every event leaves the gesture to the parent and skips Button's own
		// press and click handling. dragging stays true until setDragging clears it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dragging = true;
			
			Log.d("LL", "aaaaaaaaaaaaaaaaaaaaa");
			
		}
		
		return false;
	}
	
	public void setAnimating(boolean animating) {
		this.animating = animating;
	}
	
	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}
	
	/**
	 * Takes an int, so it overloads View.setX(float) rather than overriding it. It needs
	 * RelativeLayout parameters and moves the button through its left margin.
	 */
	public void setX(int x) {
		// 仅在拖动且不在动画中时移动按钮
		if (dragging && !animating) {
			RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) getLayoutParams();
			buttonParams.leftMargin = x;
			setLayoutParams(buttonParams);
		}
	}
}
