/*
 * Loads drawables from URLs without blocking the caller. An image already held, as a bitmap in
 * ImageCache or a softly referenced drawable in cache, is returned at once. Otherwise a LoadThread
 * downloads it, caches it and posts it through a CallbackHandler to the DrawableCallback, and null
 * is returned meanwhile.
 */
package cn.net.fennonix.flight.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AsyncDrawableLoader 
{   
    
    public Map cache = new HashMap();   
    
    //下载网络文件  
    public Drawable loadFromUrl(String url)
    {
        URL m;  
        InputStream i = null;  
        try {  
            m = new URL(url);  
            i = (InputStream) m.getContent();  
        } catch (Exception e1) {  
            e1.printStackTrace();  
        }  
        Drawable d = null;
        try 
        {
    		d = Drawable.createFromStream(i,"src");
        }
        catch(OutOfMemoryError e)
        {
    		System.out.println("溢出...");
        }
        return d;  
    }  
    
    //如果存在,就从缓存中取,如果不存在,启动线程下载  
    public Drawable loadCachedDrawable(final String url,final DrawableCallback callback)
    { 
    	Bitmap bm = ImageCache.getInstance().getMap(url);
    	if(bm!=null)
    	{
    		return new BitmapDrawable(bm);
    	}
    	// A soft reference can be cleared by the garbage collector, in which case the drawable is
    	// downloaded again.
    	if(cache.containsKey(url))
    	{
    		SoftReference softReference = (SoftReference) cache.get(url);   
    		Drawable obj = (Drawable) softReference.get();   
    		if(obj!=null)
    		{   
    			return obj;   
    		}
    	}
    	// The handler binds to the calling thread's Looper, so this must run on a thread that has
    	// one, such as the main thread.
    	final Handler handler = new CallbackHandler(this,callback);  
    	new LoadThread(this,url, handler).start();  
    	return null;  
    }
    
    
}
