package cn.net.fennonix.flight.method;

import java.util.Calendar;

/**
 * 日历工具
 */
public class CalendarUtil {
	private static final String[] WEEK_NAMES = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * 某天是星期几
	 * 
	 * @param year 年
	 * @param month 月（1-12）
	 * @param day 日
	 * @return 两个字的星期名，如"周二"
	 */
	public String getWeekName(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day);
		return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
