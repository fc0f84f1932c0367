/*
 * Handles a tap on a calendar cell of the flight search screen. Cells near the grid's start or end
 * can belong to a neighbouring month, so it first works out the tapped day's year and month. It
 * accepts the day only if it is not in the past, then writes it back to the activity as a
 * zero-padded travel date and display text. The state lives on the activity: dayText holds the
 * year, monthText the month and dayText2 the day.
 */
package cn.net.fennonix.flight.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.text.ParseException;
import java.util.Date;

class FlightDateItemClickListener implements AdapterView.OnItemClickListener {
    final FlightSearchActivity activity;

    FlightDateItemClickListener(FlightSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int start = activity.calendarAdapter.getStartIndex();
        int end = activity.calendarAdapter.getEndIndex();
        // Keeps the label text before its first dot as the day number; it must parse as an integer
        // for the later Integer.valueOf calls.
        activity.dayText2 = activity.calendarAdapter.getDayLabel(position).split("\\.")[0];

        activity.cachedText = activity.calendarAdapter.getMonth();
        activity.yearText = activity.calendarAdapter.getYear();
        Log.i("TAG_year", activity.yearText + "/" + activity.cachedText + "/" + activity.dayText2);

        // Positions from start minus seven up to end minus seven use the adapter's own month,
        // positions beyond end minus seven the next month, and positions below start minus seven
        // the previous one. If neither bound holds, the year and month fields keep their earlier
        // values.
        if (start <= position + 7 && position <= end - 7) {
            activity.dayText = activity.yearText;
            activity.monthText = activity.cachedText;
        } else if (start <= position + 7) {
            activity.monthText = String.valueOf(Integer.valueOf(activity.cachedText) + 1);
            activity.dayText = activity.yearText;
            // Month 12 plus one gives "13", which wraps to "1" with the year incremented.
            if (activity.monthText.equals("13")) {
                activity.monthText = "1";
                activity.dayText = String.valueOf(Integer.valueOf(activity.yearText) + 1);
            }

        } else if (position <= end - 7) {
            activity.dayText = activity.yearText;
            activity.monthText = String.valueOf(Integer.valueOf(activity.cachedText) - 1);
            // Month 1 minus one gives "0", which wraps to "12" of the previous year.
            if (activity.monthText.equals("0")) {
                activity.monthText = "12";
                activity.dayText = String.valueOf(Integer.valueOf(activity.yearText) - 1);
            }
        }

        String day = activity.dayText + "-" + activity.monthText + "-" + activity.dayText2;
        activity.weekText = activity.weekHelper.getWeekName(Integer.valueOf(activity.dayText), Integer.valueOf(activity.monthText), Integer.valueOf(activity.dayText2));
        try {
            Date date = activity.dateFormat.parse(day);
            // initialized records whether the chosen date lies before today; if parsing fails it
            // keeps its previous value.
            activity.initialized = date.before(activity.today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Today itself passes: its midnight lies before the current time.
        if ((activity.initialized == false) || day.equals(activity.dateFormat.format(activity.today))) {
            activity.calendarAdapter.setSelectedPosition(position);
            activity.calendarAdapter.notifyDataSetChanged();
            Integer j = Integer.valueOf(activity.monthText);
            Integer k = Integer.valueOf(activity.dayText2);
            // Pads single digits, so month 3 becomes "03" and day 9 becomes "09"; the padded
            // values stay in monthText and dayText2.
            if (j < 10) {
                String m = "0";
                activity.monthText = m.concat(activity.monthText);
            }
            if (k < 10) {
                String n = "0";
                activity.dayText2 = n.concat(activity.dayText2);
            }
            activity.travelDate = activity.dayText + "-" + activity.monthText + "-" + activity.dayText2;
            activity.startDateEdit.setText(activity.dayText + "年" + activity.monthText + "月" + activity.dayText2 + "日 (单程)");
        }
    }
}
