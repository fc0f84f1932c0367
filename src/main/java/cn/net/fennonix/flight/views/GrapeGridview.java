/*
 * A GridView that drops drag gestures, so dragging does not scroll its content while taps still
 * work.
 */
package cn.net.fennonix.flight.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class GrapeGridview extends GridView {

	public GrapeGridview(Context context) {
		super(context);
	}

	public GrapeGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GrapeGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/*
	 * 可重载dispatchTouchEvent 这个方法处理忽略滑动事件，防止事件传递上去
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true marks ACTION_MOVE as handled without passing it to GridView, so neither
		// the children nor the grid's own scrolling see moves; down and up events still go
		// through.
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;// 忽略滑动事件
		}
		return super.dispatchTouchEvent(ev);
	}

}
