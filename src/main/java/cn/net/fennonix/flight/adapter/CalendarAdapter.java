package cn.net.fennonix.flight.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.fennonix.flight.activity.R;

import java.util.Calendar;

/**
 * 日历适配器：一页一个月，6行7列，每行从周日开始，首尾用上月和下月的日期补齐。
 * 日历控件上方另有一行星期名，所以本月第一天和最后一天的序号（getStartIndex、getEndIndex）
 * 都比格子位置大7：位置p的格子属于本月，当且仅当 start <= p + 7 <= end。
 */
public class CalendarAdapter extends BaseAdapter {
	private static final int CELL_COUNT = 42;

	private Context context;
	private Resources resources;
	// 本页显示的年、月
	private int showYear, showMonth;
	// 本月1日所在的格子和本月天数
	private int firstCell, monthDays;
	// 每个格子的日期（年月日合成的整数，如20130507）
	private int[] cellDates = new int[CELL_COUNT];
	// 当天（不能选择更早的日期）
	private int today;
	// 标记的日期所在格子，不在本页时为-1
	private int markCell = -1;
	private int selectedPosition = -1;

	/**
	 * @param monthOffset 本页相对当月的月数
	 * @param yearOffset 本页相对当年的年数
	 * @param curYear 当天的年、月（1-12）、日
	 * @param markYear 要标记的日期（今天）
	 */
	public CalendarAdapter(Context context, Resources resources, int monthOffset, int yearOffset, int curYear,
			int curMonth, int curDay, String markYear, String markMonth, String markDay) {
		this.context = context;
		this.resources = resources;
		this.today = curYear * 10000 + curMonth * 100 + curDay;

		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(curYear + yearOffset, curMonth - 1, 1);
		calendar.add(Calendar.MONTH, monthOffset);
		showYear = calendar.get(Calendar.YEAR);
		showMonth = calendar.get(Calendar.MONTH) + 1;
		monthDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		firstCell = calendar.get(Calendar.DAY_OF_WEEK) - 1;

		// 从第一个格子的日期起逐日填满
		calendar.add(Calendar.DATE, -firstCell);
		for (int i = 0; i < CELL_COUNT; i++) {
			cellDates[i] = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
					+ calendar.get(Calendar.DAY_OF_MONTH);
			calendar.add(Calendar.DATE, 1);
		}

		if (Integer.parseInt(markYear) == showYear && Integer.parseInt(markMonth) == showMonth) {
			markCell = firstCell + Integer.parseInt(markDay) - 1;
		}
	}

	@Override
	public int getCount() {
		return CELL_COUNT;
	}

	@Override
	public Object getItem(int position) {
		return getDayLabel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell;
		if (convertView instanceof TextView) {
			cell = (TextView) convertView;
		} else {
			cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(0, 12, 0, 12);
		}
		cell.setText(getDayLabel(position));

		boolean inMonth = position >= firstCell && position < firstCell + monthDays;
		int textColor = R.color.calendar_text;
		if (!inMonth) {
			textColor = R.color.calendar_other_month;
		} else if (cellDates[position] < today) {
			textColor = R.color.calendar_past;
		}
		int background = android.R.color.transparent;
		if (position == selectedPosition) {
			textColor = R.color.calendar_selected_text;
			background = R.color.calendar_selected_bg;
		} else if (position == markCell) {
			background = R.color.calendar_today_bg;
		}
		cell.setTextColor(resources.getColor(textColor));
		cell.setBackgroundResource(background);
		return cell;
	}

	/** 本页的年 */
	public String getYear() {
		return String.valueOf(showYear);
	}

	/** 本页的月（1-12） */
	public String getMonth() {
		return String.valueOf(showMonth);
	}

	/** 本月第一天的序号（格子位置加7） */
	public int getStartIndex() {
		return firstCell + 7;
	}

	/** 本月最后一天的序号（格子位置加7） */
	public int getEndIndex() {
		return firstCell + monthDays - 1 + 7;
	}

	/** 格子上的日 */
	public String getDayLabel(int position) {
		return String.valueOf(cellDates[position] % 100);
	}

	/** 选中一个格子，刷新后显示为选中 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
}
