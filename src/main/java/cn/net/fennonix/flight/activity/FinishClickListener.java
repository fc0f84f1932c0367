/*
 * Closes the order detail screen on any click by finishing the activity given at construction.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener{
	
	final OrderDetailActivity activity;
	
	FinishClickListener(OrderDetailActivity activity){
		this.activity = activity;
	}
	
	//关闭本页面
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
