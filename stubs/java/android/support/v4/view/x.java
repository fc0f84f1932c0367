/*
 * Stand-in for the support library's pager adapter (its obfuscated name "x"; the library build
 * the app was made with is not served by any registry under this name). It carries the calls
 * that ViewPager makes on its adapter, under the letters the app's adapter overrides:
 * a() count, a(Object) item position, a(View, int) instantiate, a(View, int, Object) destroy,
 * a(View, Object) view-is-object, a(View) start update, b(View) finish update,
 * b() save state, a(Parcelable, ClassLoader) restore state.
 */
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;

public abstract class x {

	/** item position answer meaning "unchanged". */
	public static final int POSITION_UNCHANGED = -1;

	/** number of pages. */
	public abstract int a();

	/** where the item now stands; unchanged by default. */
	public int a(Object object) {
		return POSITION_UNCHANGED;
	}

	/** restores a saved state; nothing to restore by default. */
	public void a(Parcelable state, ClassLoader loader) {
	}

	/** the pager starts changing its pages. */
	public void a(View container) {
	}

	/** whether the page view belongs to the key object instantiate returned. */
	public abstract boolean a(View view, Object object);

	/** makes the page at this position inside the container and returns its key. */
	public abstract Object a(View container, int position);

	/** removes the page at this position from the container. */
	public abstract void a(View container, int position, Object object);

	/** the pager has finished changing its pages. */
	public void b(View container) {
	}

	/** the state to save; none by default. */
	public Parcelable b() {
		return null;
	}
}
