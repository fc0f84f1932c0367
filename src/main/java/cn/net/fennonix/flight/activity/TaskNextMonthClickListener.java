/*
 * Forward-month listener installed by FlightSearchTask; it acts like the search screen's own
 * forward listener but reaches the activity through the task's field. calendarYear is a month
 * offset capped at 12, and a click that reaches the cap also switches nextMonthText to
 * daterightno.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;

import cn.net.fennonix.flight.adapter.CalendarAdapter;

class TaskNextMonthClickListener implements View.OnClickListener {
    final FlightSearchTask task;

    TaskNextMonthClickListener(FlightSearchTask searchTask) {
        super();
        task = searchTask;
    }

    @Override
    public void onClick(View view) {
        // bindCalendarGrid runs before the bound check, so it is called even when no step is
        // taken.
        task.activity.bindCalendarGrid();
        if (task.activity.calendarYear < 12) {
            task.activity.lastMonthText.setBackgroundResource(R.drawable.datelef);
            task.activity.calendarYear++;
            task.activity.calendarAdapter = new CalendarAdapter(task.activity, task.activity.getResources(), task.activity.calendarYear, task.activity.calendarMonth, task.activity.currentYear, task.activity.currentMonth,
                    task.activity.currentDay, String.valueOf(task.activity.currentYear), String.valueOf(task.activity.currentMonth), String.valueOf(task.activity.currentDay));
            task.activity.calendarGrid.setAdapter(task.activity.calendarAdapter);
            task.activity.showYearMonth(task.activity.todayText);
        } else {
            task.activity.nextMonthText.setBackgroundResource(R.drawable.daterightno);
        }
        if (task.activity.calendarYear == 12) {
            task.activity.nextMonthText.setBackgroundResource(R.drawable.daterightno);
        }
    }
}
