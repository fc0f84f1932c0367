/*
 * Ignores taps on the two leading positions. For a position p above 1 it stores p - 2 in
 * selectedIndex before calling loadSelectedOrder.
 */
package cn.net.fennonix.flight.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class OrderListItemClickListener implements AdapterView.OnItemClickListener
{

    final OrderListActivity activity;

    OrderListItemClickListener(OrderListActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> arg0, View v, int position, long id)
    {
        Log.i("List", "position=" + position);

        // The first two rows are header views
        if (position > 1)
        {

            // Example: a tap on position 2 selects order 0, the same offset OrderListAdapter uses.
            activity.selectedIndex = position - 2;
            Log.i("List", "intClickItemPosition=" + activity.selectedIndex);

            activity.loadSelectedOrder();


        }
    }
}
