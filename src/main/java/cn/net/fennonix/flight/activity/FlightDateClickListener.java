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
	 * stores the second date. selectedDateIndex goes 0 to 1, then back to 0.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		int firstNum = activity.calendarAdapter.getStartIndex();
		int lastNum = activity.calendarAdapter.getEndIndex();
		// 获取该位置的日期信息
		final String[] items = activity.calendarAdapter.getDayLabel(position).split("\\.");

		String item_str = items[0];// 日
		String monString = activity.calendarAdapter.getMonth();
		String yearString = activity.calendarAdapter.getYear();

		String content = "";
		// Cells whose position + 7 lies outside [firstNum, lastNum] belong to the previous or next
		// month.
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
			// Month 13 and month 0 wrap into the next or the previous year.
			if ("13".equals(monString)) {
				monString = "1";
				yearString = String.valueOf(Integer.valueOf(yearString) + 1);
			} else if ("0".equals(monString)) {
				monString = "12";
				yearString = String.valueOf(Integer.valueOf(yearString) - 1);
			}
		}
		// Builds an unpadded "year-month-day" string for activity.dateFormat, e.g. "2013-5-7".
		content = new StringBuilder(String.valueOf(yearString)).append("-")
				.append(monString).append("-").append(item_str).toString();
		try {
			Date dateOne = activity.dateFormat.parse(content);
			activity.bhFlag = dateOne.before(activity.selectedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A past date is ignored; today itself passes, as its midnight may lie before the time held.
		if (activity.bhFlag && !content.equals(activity.selectedDateText)) {
			return;
		}
		CalendarUtil tool = new CalendarUtil();
		String dateWeek = tool.getWeekName(Integer.valueOf(yearString)
				.intValue(), Integer.valueOf(monString).intValue(), Integer
				.valueOf(item_str).intValue());

		activity.bgText = new StringBuilder(String.valueOf(yearString)).append(
				activity.getResources().getString(R.string.year)).append(
				monString).append(
				activity.getResources().getString(R.string.month)).append(
				item_str).append(
				activity.getResources().getString(R.string.day)).append(
				dateWeek).toString();

		activity.calendarAdapter.setSelectedPosition(position);
		activity.calendarAdapter.notifyDataSetChanged();
		Log.e("MM", "ruzhuTime" + activity.bgText);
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

		// On the second tap, selectedDateIndex becomes 2 and is reset to 0 in the branch below.
		activity.selectedDateIndex = activity.selectedDateIndex + 1;
		if (activity.selectedDateIndex > 1) {
			activity.subscribeDateText.setText(R.string.choose_orgDate);
			activity.dateChosen = false;
			activity.selectedDateIndex = 0;
			activity.endYearText = yearString;
			activity.endMonthText = mon;
			activity.endDayText = day;
			activity.endYear = Integer.valueOf(activity.endYearText);
			activity.endMonth = Integer.valueOf(activity.endMonthText);
			activity.endDay = Integer.valueOf(activity.endDayText);
			activity.bpText = new StringBuilder(String.valueOf(mon)).append(
					activity.getResources().getString(R.string.month)).append(
					day).append(activity.getResources().getString(R.string.day))
					.toString();

			// Both values come from the same Date constructor and are only compared and
			// subtracted.
			long intEn = new Date(activity.endYear, activity.endMonth - 1, activity.endDay).getTime();
			long intSt = new Date(activity.startYear, activity.startMonth - 1, activity.startDay).getTime();
			// If the second date is earlier than the first, the two are swapped: the second tap
			// becomes the start date (bmText) and the first the end date (bnText).
			if (intSt > intEn) {
				long distanceTime = intSt - intEn;// 时间差
				// 24 * 60 * 60 * 1000 * 7 = 604,800,000 ms, which fits in an int. Only a span
				// longer than this sets errorCode to 6 (errSevenDays).
				if (distanceTime > 24 * 60 * 60 * 1000 * 7) {// 相差超过7天
					activity
							.errorCode = 6;
				}

				Log.e("intSt", String.valueOf(intSt));
				Log.e("intEn", String.valueOf(intEn));
				activity.bnText = new StringBuilder(String.valueOf(activity.startYearText)).append("-").append(
						activity.startMonthText).append("-").append(activity.startDayText).toString();
				activity.bmText = new StringBuilder(String.valueOf(activity.endYearText)).append("-").append(
						activity.endMonthText).append("-").append(activity.endDayText).toString();
				// 界面显示日期
				activity.bqText = new StringBuilder(String.valueOf(activity.endMonthText))
						.append(
								activity.getResources().getString(R.string.month))
						.append(activity.endDayText).append(
								activity.getResources()
										.getString(R.string.day_to)).append(activity.startMonthText)
						.append(
								activity.getResources().getString(R.string.month))
						.append(activity.startDayText).append(
								activity.getResources().getString(R.string.day)).toString();
				// 显示所选日期
				activity.dateInput.setText(activity.bqText);
			} else {
				// In order, or same day: the start date keeps the value from the first tap and only
				// the end date is set.
				activity.errorCode = 0;
				activity.bqText = new StringBuilder(String.valueOf(activity.boText)).append(activity.bpText)
						.toString();
				activity.bnText = new StringBuilder(String.valueOf(activity.endYearText)).append("-").append(
						activity.endMonthText).append("-").append(activity.endDayText).toString();
				// 显示所选日期
				activity.dateInput.setText(activity.bqText);
			}
		} else {
			// First tap: sets dateChosen so the block at the end of this method is
			// skipped.
			activity.subscribeDateText.setText(R.string.choose_dstDate);
			activity.dateChosen = true;
			activity.startYearText = yearString;
			activity.startMonthText = mon;
			activity.startDayText = day;
			activity.startYear = Integer.valueOf(activity.startYearText);
			activity.startMonth = Integer.valueOf(activity.startMonthText);
			activity.startDay = Integer.valueOf(activity.startDayText);
			activity.bmText = new StringBuilder(String.valueOf(activity.startYearText)).append("-").append(
					activity.startMonthText).append("-").append(activity.startDayText).toString();
			activity.boText = new StringBuilder(String.valueOf(mon)).append(
					activity.getResources().getString(R.string.month)).append(
					day).append(
					activity.getResources().getString(R.string.day_to))
					.toString();
			// 显示所选日期
			activity.dateInput.setText(activity.boText);
		}
		// Runs only after the second tap. The text fields are cleared so the next pair starts
		// empty.
		if (!activity.dateChosen) {// 两个日期都已选择
			activity.hideCalendarPanel();// 隐藏日历
			activity.showSeekPanel();// 显示查询条件页面
			activity.bpText = "";
			activity.boText = "";
		}
	}

}
