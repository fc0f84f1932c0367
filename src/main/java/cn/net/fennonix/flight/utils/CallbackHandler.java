/*
 * Delivers a downloaded drawable to the DrawableCallback on the looper thread that created this
 * handler; the drawable is null when loading failed.
 */
package cn.net.fennonix.flight.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler{
    private final DrawableCallback callback;
	final AsyncDrawableLoader owner;
	
    CallbackHandler(AsyncDrawableLoader owner,DrawableCallback callback){
    	this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message message){
        Drawable drawable = (Drawable)message.obj;
        callback.onDrawableLoaded(drawable);
    }
};
