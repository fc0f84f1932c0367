/*
 * Draws a TextView rotated about its centre by a number of degrees read from a custom "rotate"
 * layout attribute.
 */
package cn.net.fennonix.flight.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {
	private int rotation;  
	  
    public CustomTextView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        // Only this XML constructor exists; a missing attribute means 0, meaning no rotation.
        rotation = attrs.getAttributeIntValue("http://cn.net.fennonix.flight.activity/res/layout", "rotate", 0);  
    }     
  
    @Override  
    protected void onDraw (Canvas canvas) { 
    	int px =getMeasuredWidth()/2; //中心点X坐标  
    	int py =getMeasuredHeight()/2;//中心点Y坐标  
        // Rotation has to come before super.onDraw so the text lands on the rotated canvas.
        canvas.rotate(rotation, px, py);  
        super.onDraw(canvas);  
    }  
}
