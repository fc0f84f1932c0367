/*
 * Handles focus the same way as the date field's listener, except that clearDatePanel is shown
 * without calling animateClearPanelIn. On gaining focus it resets both city backgrounds, hides the
 * keyboard, shows the panel and hides both city clear buttons.
 */
package cn.net.fennonix.flight.activity;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class FlightSearchFocusListener implements View.OnFocusChangeListener {
    final FlightSearchActivity activity;

    FlightSearchFocusListener(FlightSearchActivity activity) {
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
            // Uses the date field's window token whichever view gained focus; the soft input mode
            // set above also keeps the keyboard hidden for the whole window.
            imm.hideSoftInputFromWindow(activity.startDateEdit.getWindowToken(), 0);
            activity.startDateEdit.setInputType(InputType.TYPE_NULL);
            activity.clearDatePanel.setVisibility(View.VISIBLE);
            activity.resetLayout();
            activity.clearDstCityButton.setVisibility(View.GONE);
            activity.clearOrgCityButton.setVisibility(View.GONE);
        }
    }
}
