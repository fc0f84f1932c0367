/*
 * Draws a bitmap given through setMyImageBitmap, stretched to fill the view, in place of the
 * ImageView drawable.
 */
package cn.net.fennonix.flight.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class InfoImageView extends ImageView{
	private Bitmap bitmap;
    
	public InfoImageView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
    public boolean enabled = false;
    
    public Bitmap getBmp(){
    	return bitmap;
    }
 
    @Override    
    /**重写绘图方法*/
    protected void onDraw(Canvas canvas) {    
        // super.onDraw is never called, so only this bitmap appears. The source is the whole
        // bitmap and the target is the whole view, so the aspect ratio is not kept.
        if(bitmap !=null){ 
        	//防止对bitmap的读写冲突
        	synchronized (bitmap) {
        		//重写bmp绘图
        		if(null != bitmap && !bitmap.isRecycled()){
        			Log.e("图片长度和高",bitmap.getWidth()+"  "+bitmap.getHeight());
        			canvas.drawBitmap(bitmap,
        					new Rect(0,0,bitmap.getWidth(),bitmap.getHeight()),
        					new Rect(0,0,this.getWidth(),this.getHeight()),null);
				}
			}            
        }     
    }
    
    /**设置ImageView显示的图*/
    public void setMyImageBitmap( Bitmap bmp){
    	bitmap = bmp;
    	
    	// A null bitmap clears the field without invalidating, so the old image stays until the
    	// next redraw. postInvalidate lets non-UI threads call this.
    	if(bmp !=null){
    		this.setMinimumWidth(bitmap.getWidth());
    		this.setMinimumHeight(bitmap.getHeight());
    		this.postInvalidate();//重新绘制
    	}    	
    }
}
