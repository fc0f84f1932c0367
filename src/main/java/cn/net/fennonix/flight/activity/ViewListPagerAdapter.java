/*
 * Feeds activity.viewList to a ViewPager. Each page object is the View itself: it is added to the
 * container when created and removed by position, and a view matches a page object only by
 * identity. Nothing is saved or restored.
 */
package cn.net.fennonix.flight.activity;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

// 方便 Viewpager 管理view的Adapter
class ViewListPagerAdapter extends android.support.v4.view.x {
	final MyCenterActivity activity;

	ViewListPagerAdapter(MyCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public int a() {
		// The page count follows viewList.size() at the time of each call.
		return activity.viewList.size();
	}

	@Override
	public int a(Object object) {
		return super.a(object);
	}

	@Override
	public void a(Parcelable state, ClassLoader loader) {

	}

	@Override
	public void a(View container) {

	}

	@Override
	public boolean a(View view, Object object) {
		// Page objects are the views themselves, so matching is by reference.
		return view == object;
	}

	@Override
	public Object a(View container, int position) {
		((ViewPager) container).addView(activity.viewList.get(position));
		// Returns the same view it just added, so the identity check above pairs them.
		return activity.viewList.get(position);
	}

	@Override
	public void a(View container, int position, Object object) {
		((ViewPager) container).removeView(activity.viewList.get(position));
	}

	@Override
	public void b(View container) {

	}

	@Override
	public Parcelable b() {
		// Returns null, so no state is saved; the restore method above is empty to match.
		return null;
	}

}
