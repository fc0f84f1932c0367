/*
 * When run, passes the activity's current orderNumber to fetchOrderDetail.
 */
package cn.net.fennonix.flight.activity;

class OrderListLoadThread extends Thread
{

    final OrderListActivity activity;

    OrderListLoadThread(OrderListActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {

        activity.fetchOrderDetail(activity.orderNumber);
    }
}
