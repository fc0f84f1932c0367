/*
 * Handles the order action button by branching on the activity's orderStatus string. Status "0"
 * copies the order price and number into AppConfig, packs the first passenger's name, phone and id
 * plus firstIdType into a Bundle, and starts PayActivity with it. Statuses "3", "7", "8", "9",
 * "-1" and "10" open RefundTicketActivity. Any other value, null included, does nothing.
 */
package cn.net.fennonix.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.net.fennonix.flight.utils.AppConfig;

class OrderDetailPayClickListener implements View.OnClickListener
{

    final OrderDetailActivity activity;

    OrderDetailPayClickListener(OrderDetailActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {

        if ("0".equals(activity.orderStatus))
        {

            AppConfig.payChannel = activity.orderPrice;
            AppConfig.payType = activity.orderNumber;

            Log.i("Payment", "orderId:" + activity.orderNumber);

            Log.i("Payment", "orderPrice:" + activity.orderPrice);

            // The static fields are replaced with entry 0 only when all three arrays are non-null.
            // Otherwise the Bundle receives whatever those fields already held, possibly null. An
            // empty array here throws on index 0.
            if (OrderDetailActivity.passengerNames != null
                    && OrderDetailActivity.passengerIds != null
                    && OrderDetailActivity.passengerMobiles != null)
            {
                OrderDetailActivity.unusedTextJ = OrderDetailActivity.passengerNames[0];
                OrderDetailActivity.unusedTextH = OrderDetailActivity.passengerIds[0];
                OrderDetailActivity.unusedTextI = OrderDetailActivity.passengerMobiles[0];
            }
            final Bundle reservePassengerInfoBundle = new Bundle();
            reservePassengerInfoBundle.putString("name",
                    OrderDetailActivity.unusedTextJ);
            reservePassengerInfoBundle.putString("phone", OrderDetailActivity.unusedTextI);
            reservePassengerInfoBundle.putString("id", OrderDetailActivity.unusedTextH);
            reservePassengerInfoBundle.putString("idType", activity.firstIdType);

            final Intent intent = new Intent(activity, PayActivity.class);
            intent.putExtras(reservePassengerInfoBundle);
            intent.setFlags(8);
            activity.startActivity(intent);

        } 
        else if ("3".equals(activity.orderStatus)
                || "7".equals(activity.orderStatus)
                || "8".equals(activity.orderStatus)
                || "9".equals(activity.orderStatus)
                || "-1".equals(activity.orderStatus)
                || "10".equals(activity.orderStatus))
        {

            // This status set matches the statuses that OrderListAdapter labels as refunded, in
            // refund or completed.
            final Intent intent = new Intent(activity,
                    RefundTicketActivity.class);
            activity.startActivity(intent);

        }
    }
}
