/*
 * Stand-in for the support library's ViewPager (not served by any registry in the form the app
 * was built with): a ViewGroup that shows one page of its adapter (x) at a time, filling itself,
 * keeps the pages next to the current one made and the others destroyed, and moves one page on
 * a horizontal swipe of a quarter of its width.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {

	private x adapter;
	private int currentItem;
	/** the key objects of the pages made, by position. */
	private final SparseArray<Object> items = new SparseArray<Object>();
	private float downX;
	private final int touchSlop;

	public ViewPager(Context context) {
		this(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(x adapter) {
		if (this.adapter != null) {
			this.adapter.a(this);
			for (int i = 0; i < items.size(); i++) {
				this.adapter.a(this, items.keyAt(i), items.valueAt(i));
			}
			this.adapter.b(this);
			items.clear();
		}
		this.adapter = adapter;
		currentItem = 0;
		populate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int item) {
		if (adapter == null || item < 0 || item >= adapter.a()) {
			return;
		}
		currentItem = item;
		populate();
	}

	/** makes the current page and its neighbours, destroys the rest. */
	private void populate() {
		if (adapter == null) {
			return;
		}
		adapter.a(this);
		for (int i = items.size() - 1; i >= 0; i--) {
			int position = items.keyAt(i);
			if (Math.abs(position - currentItem) > 1) {
				adapter.a(this, position, items.valueAt(i));
				items.removeAt(i);
			}
		}
		int count = adapter.a();
		for (int position = Math.max(0, currentItem - 1); position <= Math.min(count - 1, currentItem + 1); position++) {
			if (items.indexOfKey(position) < 0) {
				items.put(position, adapter.a(this, position));
			}
		}
		adapter.b(this);
		requestLayout();
		invalidate();
	}

	/** the position of the page this child view shows, or -1. */
	private int positionOf(View child) {
		for (int i = 0; i < items.size(); i++) {
			if (adapter.a(child, items.valueAt(i))) {
				return items.keyAt(i);
			}
		}
		return -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int position = adapter == null ? -1 : positionOf(child);
			if (position < 0) {
				child.layout(0, 0, 0, 0);
				continue;
			}
			int left = (position - currentItem) * width;
			child.layout(left, 0, left + width, b - t);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			return false;
		case MotionEvent.ACTION_MOVE:
			return Math.abs(event.getX() - downX) > touchSlop;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			if (dx < -getWidth() / 4f) {
				setCurrentItem(currentItem + 1);
			} else if (dx > getWidth() / 4f) {
				setCurrentItem(currentItem - 1);
			}
			return true;
		default:
			return true;
		}
	}
}
