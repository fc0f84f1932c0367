/*
 * Dismisses the order list's progress dialog on message 8 or 11. The base handler is called first
 * for every code, and every other code ends there.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;

class OrderListHandler extends Handler
{

    final OrderListActivity activity;

    OrderListHandler(OrderListActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        case 8:

            activity.progressHelper.dismiss();

            break;

        case 11:

            activity.progressHelper.dismiss();

            break;
        }
    }
}
