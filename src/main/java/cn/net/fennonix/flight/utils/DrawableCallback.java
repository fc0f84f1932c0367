/*
 * Receives a drawable once AsyncDrawableLoader finishes loading it.
 */
package cn.net.fennonix.flight.utils;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
    public void onDrawableLoaded(Drawable drawable);
}
