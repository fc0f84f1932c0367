/*
 * Receives the date chosen in the picker that AppHelper.showDatePicker opens, stores it in the
 * shared Calendar and writes it into the field as yyyyMMdd, eight digits with no separators.
 * monthOfYear counts from zero, the same as Calendar.MONTH, so it is set without adjustment.
 */
package cn.net.fennonix.flight.utils;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class DateSetListener implements  DatePickerDialog.OnDateSetListener{
	private final Calendar calendar;
	private final EditText dateField;
	final AppHelper owner;
	
	DateSetListener(AppHelper owner,Calendar calendar,EditText edittext){
		this.owner = owner;
		this.calendar = calendar;
		dateField = edittext;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		 calendar.set(Calendar.YEAR, year);
		 calendar.set(Calendar.MONTH, monthOfYear);
		 calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		 SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		 dateField.setText(format.format(calendar.getTime()));
	}
}
