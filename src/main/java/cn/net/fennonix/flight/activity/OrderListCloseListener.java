/*
 * Finishes the order list activity and replaces its exit animation with the push-left pair.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;

class OrderListCloseListener implements View.OnClickListener
{

    final OrderListActivity activity;

    OrderListCloseListener(OrderListActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.finish();
        activity.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }
}
