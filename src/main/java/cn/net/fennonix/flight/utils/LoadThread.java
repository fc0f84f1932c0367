/*
 * Runs on its own thread: it downloads one URL through the owner's loadFromUrl, records the result
 * in the owner's cache, then posts it to the handler.
 */
package cn.net.fennonix.flight.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class LoadThread extends Thread{
    private final Handler handler;
    private final String url;
	final AsyncDrawableLoader owner;
    LoadThread(AsyncDrawableLoader owner,String url,Handler handler){
    	this.owner = owner;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run(){
        Drawable drawable = owner.loadFromUrl(url);
        // A failed download is cached as a soft reference to null, which loadCachedDrawable reads
        // as a miss and downloads again.
        owner.cache.put(url, new SoftReference(drawable));
        Message message = handler.obtainMessage(0, drawable);
        handler.sendMessage(message);
    }
};
