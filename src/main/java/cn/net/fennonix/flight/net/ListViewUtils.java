package cn.net.fennonix.flight.net;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {
	public void setListViewHeightBasedOnChildren(ListView listView) 
	{   
		ListAdapter listAdapter = listView.getAdapter();   
		if (listAdapter == null) { 
			return;  
		}  
		int totalHeight = 0;  
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) 
		{ 
			View listItem = listAdapter.getView(i, null, listView);  
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}  
		ViewGroup.LayoutParams params = listView.getLayoutParams();  
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)); 
		listView.setLayoutParams(params); 
	} 
}
