package cn.net.fennonix.flight.activity;

import android.content.Intent;
import android.view.View;

/**
 * 拨打客服电话
 */
class DialClickListener implements View.OnClickListener
{

    final OrderListActivity activity;

    DialClickListener(OrderListActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.noticeHelper.dialPhone(new Intent());
    }
}
