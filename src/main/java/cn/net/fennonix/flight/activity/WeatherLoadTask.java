/*
 * Fetches weather for the activity's arrivalCity and flight date on AsyncTask's background thread
 * and stores the map in weatherMap. It then shows or hides the weather icon and temperature views
 * on the main thread. doInBackground and onPostExecute only forward to loadWeather and
 * showWeather, which ignore their params and result.
 */
package cn.net.fennonix.flight.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import cn.net.fennonix.flight.net.WeatherUtil;
import cn.net.fennonix.flight.utils.AppConfig;

class WeatherLoadTask extends AsyncTask
{

    final PayActivity activity;
    
    WeatherLoadTask(PayActivity activity)
    {
        this.activity=activity;
    }
    
    protected Void loadWeather(String... params)
    {
        activity.weatherMap = WeatherUtil.getWeatherForDate(activity.arrivalCity, activity.flightYear, activity.flightMonth,
                activity.flightDay);
        
        return null;
    }

    protected void showWeather(Void result)
    {
        Log.e("mapWeatherDate = ", "   " + activity.weatherMap);
        // The map must hold a String under "temp" and an Integer under "icon". A null map, or a
        // missing icon, throws here.
        String temp = (String) activity.weatherMap.get("temp");
        int icon = (Integer) activity.weatherMap.get("icon");

        // An icon of -1 hides both views with INVISIBLE. Any other value is used as an image
        // resource and shown together with the temperature text.
        if (icon == -1)
        {
            activity.weatherIconView.setVisibility(View.INVISIBLE);
            activity.weatherTempView.setVisibility(View.INVISIBLE);
        } else
        {
            activity.weatherIconView.setVisibility(View.VISIBLE);
            activity.weatherIconView.setImageResource(icon);
            activity.weatherTempView.setVisibility(View.VISIBLE);
            activity.weatherTempView.setText(temp);
        }

        // The icon and temperature are copied into AppConfig in both branches, so -1 is stored as
        // well.
        AppConfig.loadingDrawableId = icon;
        AppConfig.temperatureText = temp;
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        return loadWeather((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showWeather((Void) result);
    }

}
