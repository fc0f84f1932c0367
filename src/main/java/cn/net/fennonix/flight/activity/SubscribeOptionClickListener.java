/*
 * A tap on any list item moves focus to the destination city field; the position and id are not
 * used.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;
import android.widget.AdapterView;

class SubscribeOptionClickListener implements AdapterView.OnItemClickListener {
    final FlightSubscribeActivity activity;

    SubscribeOptionClickListener(FlightSubscribeActivity subscribeActivity) {
        activity = subscribeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        activity.focusDstCity();
    }
}
