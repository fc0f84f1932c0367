/*
 * Moves the search calendar one month forward. calendarYear acts as a month offset bounded from 0
 * to 12, and each step rebuilds the adapter and the header.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;

import cn.net.fennonix.flight.adapter.CalendarAdapter;

class SearchNextMonthClickListener implements View.OnClickListener {
    final FlightSearchActivity activity;

    SearchNextMonthClickListener(FlightSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.bindCalendarGrid();
        // At 11 a click steps to 12 and rebuilds, and the check below switches nextMonthText to
        // daterightno in the same click; at 12 nothing is rebuilt.
        if (activity.calendarYear < 12) {
            activity.lastMonthText.setBackgroundResource(R.drawable.datelef);
            activity.calendarYear++;
            activity.calendarAdapter = new CalendarAdapter(activity, activity.getResources(), activity.calendarYear, activity.calendarMonth, activity.currentYear, activity.currentMonth,
                    activity.currentDay, String.valueOf(activity.currentYear), String.valueOf(activity.currentMonth), String.valueOf(activity.currentDay));
            activity.calendarGrid.setAdapter(activity.calendarAdapter);
            activity.showYearMonth(activity.todayText);
        } else {
            activity.nextMonthText.setBackgroundResource(R.drawable.daterightno);
        }
        if (activity.calendarYear == 12) {
            activity.nextMonthText.setBackgroundResource(R.drawable.daterightno);
        }
    }
}
