/*
 * When the watched view gains focus and the province input is not empty, looks that text up in the
 * activity's provinceNames. On a match it builds a new ArrayAdapter from getCityNames for that
 * index and sets it on cityInput. Losing focus, or an empty province field, leaves the city
 * suggestions as they were.
 */
package cn.net.fennonix.flight.activity;

import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

class CityFocusListener3 implements View.OnFocusChangeListener
{

    final PayActivity activity;

    CityFocusListener3(PayActivity activity)
    {
        this.activity = activity;

    }

    public void onFocusChange(View v, boolean hasFocus)
    {


        Log.i("atCity.FocusChange", "provice=" + hasFocus);

        if (hasFocus)
        {

            if (activity.provinceInput.getText()
                    .toString().length() != 0)
            {
                Log.i("atCity.FocusChange", "provice="
                        + activity.provinceInput.getText()
                                .toString());

                // The loop does not stop at the first match, so a name listed twice ends with the
                // adapter of the last matching index. With no match, cityInput keeps its previous
                // adapter.
                for (int i = 0; i < activity.provinceNames.length; i++)
                {
                    if (activity.provinceNames[i]
                            .equals(activity.provinceInput.getText().toString()))
                    {
                        Log.i("atCity.FocusChange", "provice=" + i);

                        activity.cityNames = activity
                                .getCityNames(i);
                        activity.cityAdapter = new ArrayAdapter<String>(activity,
                                R.layout.city_adapter, activity.cityNames);
                        Log.i("atCity.FocusChange", "provice=" + i);
                        activity.cityInput
                                .setAdapter(activity.cityAdapter);

                    }

                }

            }

        }

    }

}
