/*
 * Moves the subscribe screen's calendar forward one month. cityIndexA is static, so every instance
 * of the activity shares this offset, and it stops at 12.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;

import cn.net.fennonix.flight.adapter.CalendarAdapter;

class SubscribeNextMonthClickListener implements View.OnClickListener {
    final FlightSubscribeActivity activity;

    SubscribeNextMonthClickListener(FlightSubscribeActivity subscribeActivity) {
        activity = subscribeActivity;
    }

    @Override
    public void onClick(View view) {
        activity.bindGrid();
        // selectedDateText must split on "-" into at least three parts, or building the adapter
        // throws.
        if (FlightSubscribeActivity.cityIndexA < 12) {
            FlightSubscribeActivity.cityIndexA++;
            //  添加或修改日历行
            activity.calendarAdapter = new CalendarAdapter(activity, activity.getResources(), FlightSubscribeActivity.cityIndexA,
                    FlightSubscribeActivity.cityIndexB, activity.selectedYear, activity.selectedMonth, activity.selectedDay,
                    activity.selectedDateText.split("-")[0], activity.selectedDateText.split("-")[1],
                    activity.selectedDateText.split("-")[2]);  //	选择框中保留上次的选中结果
            activity.calendarGrid.setAdapter(activity.calendarAdapter);
            activity.showCalendarHeader(activity.dateToday);   //	显示当月日历
        }
    }
}
