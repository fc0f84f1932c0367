/*
 * Makes an auto-complete field offer suggestions without typing. Filtering is allowed at any text
 * length and runs on the current text whenever focus changes, and the other overrides only
 * delegate to the superclass.
 */
package cn.net.fennonix.flight.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

public class CustomAutoText extends AutoCompleteTextView {
    public CustomAutoText(Context context) {
          super(context);
    }

    public CustomAutoText(Context context, AttributeSet attrs) {
          super(context, attrs);
    }

    public CustomAutoText(Context context, AttributeSet attrs, int defStyle) {
          super(context, attrs, defStyle);
    }
    
    @Override  
    protected Filter getFilter() {  
        return super.getFilter();  
    }  
    
    @Override  
    public boolean enoughToFilter() {  
        return true;  
    }  
    
    @Override  
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {  
        // The superclass is always told the view is focused, and filtering on the current text
        // follows both gaining and losing focus.
        super.onFocusChanged(true, direction, previouslyFocusedRect);  
        performFiltering(getText(), 0);  
    }  
  
    @Override  
    public int getThreshold() {  
        return super.getThreshold();  
    }  
    
    
    @Override  
    public void onFilterComplete(int count) {  
        super.onFilterComplete(count);  
    }  
    
    @Override  
   public void performCompletion() {  
       super.performCompletion();  
    }
}
