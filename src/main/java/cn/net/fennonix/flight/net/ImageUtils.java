package cn.net.fennonix.flight.net;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtils {
	  public static byte[] toPngBytes(Bitmap bitmap, boolean isRecycled) 
	  {
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
	    if (isRecycled) 
	      bitmap.recycle();
	    byte[] array = out.toByteArray();
	    try 
	    {
	    	out.close();
	    } catch (Exception e) 
	    {
	      e.printStackTrace();
	    }
	    return array;
	  }
}
