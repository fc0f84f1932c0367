/*
 * Lays out adapter views in two equal-width vertical columns placed side by side. setAdapter
 * creates the columns when needed, asks the adapter for each item view and appends it to a column.
 * After each item it calls back through the context, which must be a MainMenuActivity. clearItems
 * removes the columns so the next setAdapter rebuilds them.
 */
package cn.net.fennonix.flight.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.net.fennonix.flight.activity.MainMenuActivity;
import cn.net.fennonix.flight.adapter.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流
 */
public class InfosListLayout extends LinearLayout{
	
	public ApiClient adapter;
	private ScrollView scrollView;
	/**
	 * Every created view is kept here, and clearItems does not empty it.
	 */
	private List views;
	private List pendingViews;
	private boolean needsColumns = false;
	private LinearLayout rightColumn;
	private LinearLayout leftColumn;
	/**
	 * Running total of items added by setAdapter calls; clearItems does not reset it.
	 */
	public int count; 
	private Context context;
	
	public InfosListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		pendingViews = new ArrayList();
		views = new ArrayList();
		setOrientation(LinearLayout.HORIZONTAL);
		needsColumns = true;
	}
	
	public void clearItems() {
		removeAllViews();
		pendingViews.clear();
		needsColumns = true;
	}
	
	public int getCount(){
		return this.count;
	}
	
	/**
	 * 设置每个child 的datasource
	 * @param adapter
	 */
	public void setAdapter(ApiClient adapter) {
		// Columns are built only on the first call or after clearItems; otherwise new items are
		// appended to the existing columns.
		if (needsColumns) {
			leftColumn = new LinearLayout(context);
			// Weight 1 on both columns splits the horizontal width evenly.
			LayoutParams params = new LayoutParams(
					LayoutParams.FILL_PARENT, 
					LayoutParams.WRAP_CONTENT, 1);
			leftColumn.setOrientation(LinearLayout.VERTICAL);
			leftColumn.setGravity(Gravity.CENTER);
			leftColumn.setLayoutParams(params);

			rightColumn = new LinearLayout(context);
			params = new LayoutParams(
					LayoutParams.FILL_PARENT, 
					LayoutParams.WRAP_CONTENT, 1);
			rightColumn.setOrientation(LinearLayout.VERTICAL);
			rightColumn.setGravity(Gravity.CENTER);
			rightColumn.setLayoutParams(params);
			
			addView(leftColumn);
			addView(rightColumn);
			needsColumns = false;
		}

		this.adapter = adapter;

		for (int i = 0; i < this.adapter.getCount(); i++) {
			count++;                     
			// No view is recycled: convertView and parent are both null.
			View view = adapter.getView(i, null, null);
			views.add(view);
			// Even remainders of i % 11 go left and odd ones go right. Because 11 is odd, i = 10
			// and i = 11 both land left, giving the left column 6 of every 11. i restarts at 0 on
			// each call.
			LayoutParams params = new LayoutParams(
					LayoutParams.FILL_PARENT, 
					LayoutParams.FILL_PARENT);
			// 左右交替添加数据=============================================			
			if(i % 11 == 0){
				leftColumn.addView(view, params);
			}else if(1== i % 11 ){
				rightColumn.addView(view, params);
			}else if(2== i % 11){
				leftColumn.addView(view, params);
			}else if(3== i % 11 ){
				rightColumn.addView(view, params);
			}else if(4== i % 11 ){
				leftColumn.addView(view, params);
			}else if(5== i %11){
				rightColumn.addView(view, params);
			}else if(6== i % 11){
				leftColumn.addView(view, params);
			}else if(7== i % 11){
				rightColumn.addView(view, params);
			}else if(8== i %11 ){
				leftColumn.addView(view, params);
			}else if(9== i %11 ){
				rightColumn.addView(view, params);
			}else{
				leftColumn.addView(view, params);
			}
			((MainMenuActivity)context).httpHelper.notifyItemAdded(null);
			
		}	
	}
	
	/** 设置 scrollview　 */
	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}
}
