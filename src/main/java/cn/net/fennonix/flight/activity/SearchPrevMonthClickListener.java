/*
 * Moves the search calendar one month back, mirroring the forward listener on the same
 * calendarYear offset with a lower bound of 0, and rebuilds the adapter and header on each step.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;

import cn.net.fennonix.flight.adapter.CalendarAdapter;

class SearchPrevMonthClickListener implements View.OnClickListener {
    final FlightSearchActivity activity;

    SearchPrevMonthClickListener(FlightSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.bindCalendarGrid();
        // From 1 a click steps to 0 and rebuilds, and the check below sets lastMonthText to
        // dateleftno; at 0 only the image is set.
        if (activity.calendarYear > 0) {
            activity.nextMonthText.setBackgroundResource(R.drawable.dateright);
            activity.calendarYear--;
            activity.calendarAdapter = new CalendarAdapter(activity, activity.getResources(), activity.calendarYear, activity.calendarMonth, activity.currentYear, activity.currentMonth,
                    activity.currentDay, String.valueOf(activity.currentYear), String.valueOf(activity.currentMonth), String.valueOf(activity.currentDay));
            activity.calendarGrid.setAdapter(activity.calendarAdapter);
            activity.showYearMonth(activity.todayText);
        } else {
            activity.lastMonthText.setBackgroundResource(R.drawable.dateleftno);
        }
        if (activity.calendarYear == 0) {
            activity.lastMonthText.setBackgroundResource(R.drawable.dateleftno);
        }
    }
}
