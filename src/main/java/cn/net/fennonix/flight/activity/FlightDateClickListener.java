package cn.net.fennonix.flight.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.text.ParseException;
import java.util.Date;

import cn.net.fennonix.flight.method.CalendarUtil;

/**
 *@category 日历日期点击响应
 */
class FlightDateClickListener implements AdapterView.OnItemClickListener {
	private final FlightSubscribeActivity activity;

	FlightDateClickListener(FlightSubscribeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Handles a tap on a calendar cell. The first tap stores the first date and the second tap
	 * stores the second date. clickCount goes 0 to 1, then back to 0.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		int firstNum = activity.calendarAdapter.getFirstDayPosition();
		int lastNum = activity.calendarAdapter.getLastDayPosition();
		// 获取该位置的日期信息
		final String[] items = activity.calendarAdapter.getDateText(position).split("\\.");

		String item_str = items[0];// 日
		String monString = activity.calendarAdapter.getMonth();
		String yearString = activity.calendarAdapter.getYear();

		String content = "";
		// Cells whose position + 7 lies outside [firstNum, lastNum] belong to the previous or next
		// month. Only the month number is shifted, by one.
		if (firstNum > (position + 7) || (position + 7) > lastNum) {// 上月或者下月
			if (firstNum <= (position + 7)) {// 下月
				monString = String
						.valueOf((Integer.valueOf(monString).intValue() + 1));

			} else if ((position + 7) <= lastNum) {// 上月
				monString = String
						.valueOf((Integer.valueOf(monString).intValue() - 1));

			} else {
				monString = null;
			}
		}
		// Builds an unpadded "year-month-day" string for activity.dateFormat, e.g. "2013-5-7".
		content = new StringBuilder(String.valueOf(yearString)).append("-")
				.append(monString).append("-").append(item_str).toString();
		try {
			Date dateOne = activity.dateFormat.parse(content);
			activity.isBeforeToday = dateOne.before(activity.today);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A past date is ignored unless its day number equals currentDay.
		if (activity.isBeforeToday && !(Integer.valueOf(item_str).intValue() == activity.currentDay)) {
			return;
		}
		CalendarUtil tool = new CalendarUtil();
		String dateWeek = tool.weekdayName(Integer.valueOf(yearString)
				.intValue(), Integer.valueOf(monString).intValue(), Integer
				.valueOf(item_str).intValue());

		activity.selectedDateText = new StringBuilder(String.valueOf(yearString)).append(
				activity.getResources().getString(R.string.year)).append(
				monString).append(
				activity.getResources().getString(R.string.month)).append(
				item_str).append(
				activity.getResources().getString(R.string.day)).append(
				dateWeek).toString();

		activity.calendarAdapter.setSelectedPosition(position);
		activity.calendarAdapter.notifyDataSetChanged();
		Log.e("MM", "ruzhuTime" + activity.selectedDateText);
		String mon = monString;// 月份
		String day = item_str;// 日期
		// Month and day are zero-padded to two digits, e.g. 5 becomes "05". The unpadded values
		// are still used for selectedDateText and dateWeek.
		if (Integer.valueOf(mon) < 10) {
			mon = new StringBuilder(String.valueOf(String.valueOf(0))).append(
					monString).toString();
		}
		if (Integer.valueOf(day) < 10) {
			day = new StringBuilder(String.valueOf(String.valueOf(0))).append(
					item_str).toString();

		}

		// On the second tap, clickCount becomes 2 and is reset to 0 in the branch below.
		activity.clickCount = activity.clickCount + 1;
		if (activity.clickCount > 1) {
			activity.dateHintView.setText(R.string.choose_orgDate);
			activity.awaitingSecondDate = false;
			activity.clickCount = 0;
			activity.secondYear = yearString;
			activity.secondMonth = mon;
			activity.secondDay = day;
			activity.secondYearValue = Integer.valueOf(activity.secondYear);
			activity.secondMonthValue = Integer.valueOf(activity.secondMonth);
			activity.secondDayValue = Integer.valueOf(activity.secondDay);
			activity.secondDateText = new StringBuilder(String.valueOf(mon)).append(
					activity.getResources().getString(R.string.month)).append(
					day).append(activity.getResources().getString(R.string.day))
					.toString();

			// Both values come from the same Date constructor and are only compared and
			// subtracted.
			long intEn = new Date(activity.secondYearValue, activity.secondMonthValue - 1, activity.secondDayValue).getTime();
			long intSt = new Date(activity.firstYearValue, activity.firstMonthValue - 1, activity.firstDayValue).getTime();
			// If the second date is earlier than the first, the two are swapped: the second tap
			// becomes startDate and the first becomes endDate.
			if (intSt > intEn) {
				long distanceTime = intSt - intEn;// 时间差
				// 24 * 60 * 60 * 1000 * 7 = 604,800,000 ms, which fits in an int. Only a span
				// longer than this sets dateSpanFlag to 6.
				if (distanceTime > 24 * 60 * 60 * 1000 * 7) {// 相差超过7天
					activity
							.dateSpanFlag = 6;
				}

				Log.e("intSt", String.valueOf(intSt));
				Log.e("intEn", String.valueOf(intEn));
				activity.endDate = new StringBuilder(String.valueOf(activity.firstYear)).append("-").append(
						activity.firstMonth).append("-").append(activity.firstDay).toString();
				activity.startDate = new StringBuilder(String.valueOf(activity.secondYear)).append("-").append(
						activity.secondMonth).append("-").append(activity.secondDay).toString();
				// 界面显示日期
				activity.dateRangeText = new StringBuilder(String.valueOf(activity.secondMonth))
						.append(
								activity.getResources().getString(R.string.month))
						.append(activity.secondDay).append(
								activity.getResources()
										.getString(R.string.day_to)).append(activity.firstMonth)
						.append(
								activity.getResources().getString(R.string.month))
						.append(activity.firstDay).append(
								activity.getResources().getString(R.string.day)).toString();
				// 显示所选日期
				activity.dateRangeView.setText(activity.dateRangeText);
			} else {
				// In order, or same day: startDate keeps the value from the first tap and only
				// endDate is set.
				activity.dateSpanFlag = 0;
				activity.dateRangeText = new StringBuilder(String.valueOf(activity.firstDateText)).append(activity.secondDateText)
						.toString();
				activity.endDate = new StringBuilder(String.valueOf(activity.secondYear)).append("-").append(
						activity.secondMonth).append("-").append(activity.secondDay).toString();
				// 显示所选日期
				activity.dateRangeView.setText(activity.dateRangeText);
			}
		} else {
			// First tap: sets awaitingSecondDate so the block at the end of this method is
			// skipped.
			activity.dateHintView.setText(R.string.choose_dstDate);
			activity.awaitingSecondDate = true;
			activity.firstYear = yearString;
			activity.firstMonth = mon;
			activity.firstDay = day;
			activity.firstYearValue = Integer.valueOf(activity.firstYear);
			activity.firstMonthValue = Integer.valueOf(activity.firstMonth);
			activity.firstDayValue = Integer.valueOf(activity.firstDay);
			activity.startDate = new StringBuilder(String.valueOf(activity.firstYear)).append("-").append(
					activity.firstMonth).append("-").append(activity.firstDay).toString();
			activity.firstDateText = new StringBuilder(String.valueOf(mon)).append(
					activity.getResources().getString(R.string.month)).append(
					day).append(
					activity.getResources().getString(R.string.day_to))
					.toString();
			// 显示所选日期
			activity.dateRangeView.setText(activity.firstDateText);
		}
		// Runs only after the second tap. The text fields are cleared so the next pair starts
		// empty.
		if (!activity.awaitingSecondDate) {// 两个日期都已选择
			activity.hideCalendarPanel();// 隐藏日历
			activity.showSeekPanel();// 显示查询条件页面
			activity.secondDateText = "";
			activity.firstDateText = "";
		}
	}

}
