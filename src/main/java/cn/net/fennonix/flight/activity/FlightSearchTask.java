/*
 * Fetches the server's current time off the UI thread, then uses it on the UI thread to set up the
 * search screen: today's date, a default travel date, saved cities, the calendar grid and its
 * month arrows. doInBackground only stores the raw result in resultCache, and onPostExecute reads
 * it back, so all view work happens after the request ends. When the request yields nothing
 * usable, the device clock supplies today.
 */
package cn.net.fennonix.flight.activity;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.util.Date;

import org.apache.http.conn.ConnectTimeoutException;

import cn.net.fennonix.flight.adapter.CalendarAdapter;
import cn.net.fennonix.flight.net.WebServiceClient;

class FlightSearchTask extends AsyncTask<String, Void, Void> {
    final FlightSearchActivity activity;

    FlightSearchTask(FlightSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Network errors are printed and swallowed and leave resultCache unchanged; showResult then
     * decides from whatever the field holds, using the device clock when it is null.
     */
    protected Void loadFlights(String[] params) {
        try {
            activity.resultCache = WebServiceClient.getServerTime();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void showResult(Void result) {
        if (activity.resultCache == null) {
            activity.today = new Date();
            activity.updateDates(activity.today);
        } else if (activity.resultCache.toString().equals("anyType{}")) {
             activity.today = new Date();
             activity.updateDates(activity.today);
        } else {
            // A status other than OK, or a result string that dateFormat cannot parse, leaves
            // today unchanged and skips updateDates.
            if ("OK".equals(activity.resultCache.getProperty("status").toString())) {
                //  服务器端正确返回结果
                String todayStr = activity.resultCache.getProperty("result").toString();
                try {
                    activity.today = activity.dateFormat.parse(todayStr);
                    activity.updateDates(activity.today);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // Zero-pads plusTwoMonth and plusTwoDay: 7 becomes "07", while 11 stays "11".
        if (activity.plusTwoMonth < 10) {
            activity.paddedMonth = "0".concat(String.valueOf(activity.plusTwoMonth));
        } else {
            activity.paddedMonth = String.valueOf(activity.plusTwoMonth);
        }
        if (activity.plusTwoDay < 10) {
            activity.paddedDay = "0".concat(String.valueOf(activity.plusTwoDay));
        } else {
            activity.paddedDay = String.valueOf(activity.plusTwoDay);
        }
        activity.yearText = String.valueOf(activity.plusTwoYear);
        activity.monthText = String.valueOf(activity.paddedMonth);
        activity.dayText2 = String.valueOf(activity.paddedDay);
        // Integer.valueOf drops the padding again, so "07" is passed as 7.
        activity.weekText = activity.weekHelper.getWeekName(Integer.valueOf(activity.yearText), Integer.valueOf(activity.monthText), Integer.valueOf(activity.dayText2));
        activity.orgCityName = activity.detailPrefs.getString("orgCity", activity.defaultOrgCity);
        activity.dstCityName = activity.detailPrefs.getString("dstCity", activity.defaultDstCity);
        // An intent extra cancel of 1 restores the cities and the date saved in detailPrefs,
        // falling back to the computed values for any absent key.
        if (activity.intent.getIntExtra("cancel", 0) == 1) {
            activity.orgCityInput.setText(activity.orgCityName);
            activity.dstCityInput.setText(activity.dstCityName);
            activity.yearText = activity.detailPrefs.getString("year", String.valueOf(activity.currentYear));
            activity.monthText = activity.detailPrefs.getString("month", String.valueOf(activity.paddedMonth));
            activity.dayText2 = activity.detailPrefs.getString("day", String.valueOf(activity.paddedDay));
            activity.startDateEdit.setText(String.valueOf(activity.yearText) + "年" + activity.monthText + "月" + activity.dayText2 + "日" + "(单程)");
            activity.travelDate = String.valueOf(activity.yearText) + "-" + activity.monthText + "-" + activity.dayText2;
        }
        // dayText holds the year here, matching how the date click listener uses it. The text and
        // travelDate set below replace those from the cancel branch, using the same year, month
        // and day.
        activity.dayText = activity.yearText;
        activity.startDateEdit.setText(String.valueOf(activity.yearText) + "年" + activity.monthText + "月" + activity.dayText2 + "日" + "（单程）");
        activity.travelDate = String.valueOf(activity.yearText) + "-" + activity.monthText + "-" + activity.dayText2;

        // A new adapter is created on every run, from the activity's calendar offsets and current
        // date fields.
        activity.calendarAdapter = new CalendarAdapter(activity, activity.getResources(), activity.calendarYear, activity.calendarMonth, activity.currentYear, activity.currentMonth, activity.currentDay, String.valueOf(activity.currentYear), String.valueOf(activity.currentMonth), String.valueOf(activity.currentDay));
        activity.bindCalendarGrid();
        activity.calendarGrid.setAdapter(activity.calendarAdapter);
        activity.showYearMonth(activity.todayText);
        // The arrow listeners are given this task and reach the activity through its field.
        activity.nextMonthButton.setOnClickListener(new TaskNextMonthClickListener(this));
        activity.lastMonthButton.setOnClickListener(new TaskPrevMonthClickListener(this));
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(String... params) {
        return loadFlights(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showResult(result);
    }
};
