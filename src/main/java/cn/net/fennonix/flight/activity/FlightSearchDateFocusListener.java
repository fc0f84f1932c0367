/*
 * When the date field gains focus, resets both city fields' backgrounds, hides the soft keyboard,
 * and shows the date panel with animateClearPanelIn; losing focus does nothing.
 */
package cn.net.fennonix.flight.activity;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class FlightSearchDateFocusListener implements View.OnFocusChangeListener {
    final FlightSearchActivity activity;

    FlightSearchDateFocusListener(FlightSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b == true) {
            activity.orgCityBackImage.setBackgroundResource(R.drawable.etcity);
            activity.dstCityBackImage.setBackgroundResource(R.drawable.etcity);
            //清除键盘，并不显示其他键盘
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.startDateEdit.getWindowToken(), 0);
            // TYPE_NULL stops the date field from bringing up a keyboard on later taps.
            activity.startDateEdit.setInputType(InputType.TYPE_NULL);
            activity.clearDatePanel.setVisibility(View.VISIBLE);
            activity.animateClearPanelIn();
            activity.resetLayout();
            // Hides both city clear buttons while the date panel is shown.
            activity.clearDstCityButton.setVisibility(View.GONE);
            activity.clearOrgCityButton.setVisibility(View.GONE);
        }
    }
}
