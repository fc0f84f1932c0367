/*
 * Loads the contact list off the UI thread, then decides on the UI thread whether the entered
 * passenger may be added. Passenger type "2" with id type "NI" goes through an age check built
 * from the activity's birth and current date fields, and every other combination skips that check.
 * On a pass, the passenger is first saved to the database when save2DbCheck is ticked and then
 * added from the edit fields. Message 12 is sent and gotoTag is set to 999 only when every called
 * step returns true. A failed age check shows a toast and adds nothing.
 */
package cn.net.fennonix.flight.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

class ChildTicketCheckTask extends AsyncTask<String,Integer ,Void>{
	final FlightPayActivity activity;

    ChildTicketCheckTask(FlightPayActivity activity)
    {
        this.activity = activity;
    }

    @Override
	    protected Void doInBackground(String... params) {
		// onPostExecute starts only after this returns, so loadContactList has finished before any
		// passenger is added.
		activity.loadContactList();
		return null;
	}

		// a child ticket with an NI id needs an age from 2 up to (not including) 12
		@Override
		protected void onPostExecute(Void result) {
			if (activity.passengerType.equals("2")) 
			{
				if (activity.idType.equals("NI")) 
				{
					// Called before every comparison below, all of which read
					// currentYear/Month/Day and birthYear/Month/Day from the activity.
					activity.parseChildBirthday();
					// The date parts are parsed as integers, so a non-numeric value throws
					// NumberFormatException. For differences of 3 to 11, only the year difference
					// decides. At a difference of 2, the second birthday must have been reached.
					if ((activity.pastSecondBirthday()
							&& 
							(Integer.valueOf(activity.currentYear).intValue()
									- Integer.valueOf(activity.birthYear).intValue() < 12)))
					{
						Log
								.e("是儿童票",
										"年符合条件"
												+ (Integer
														.valueOf(activity.currentYear)
														.intValue() - Integer
														.valueOf(activity.birthYear)
														.intValue()));
						if (activity.save2DbCheck.isChecked())
						{
							// && short-circuits: if addCusToDbAsync returns false, addCusFromEdit
							// is never called and no message is sent.
							if ((activity.addCusToDbAsync()) && (activity.addCusFromEdit()))
							{
								activity.mainHandler.sendEmptyMessage(12);
								activity.gotoTag = 999;
							}
						}
						else if (activity.addCusFromEdit())
						{
							activity.mainHandler.sendEmptyMessage(12);
							activity.gotoTag = 999;
						}

					}
					else if (Integer.valueOf(activity.currentYear)
							.intValue()
							- Integer.valueOf(activity.birthYear)
									.intValue() == 12)
					{
						// Year difference of exactly 12 counts as a child only if the twelfth
						// birthday is still ahead this year; birth month 9 with current month 6
						// passes, birth month 3 fails.
						if (Integer.valueOf(activity.currentMonth)
								.intValue() < Integer
								.valueOf(activity.birthMonth).intValue())
						{
							Log.e("是儿童票", "月符合条件");
							if (activity.save2DbCheck.isChecked())
							{
								if ((activity.addCusToDbAsync()) && (activity.addCusFromEdit()))
								{
									activity.mainHandler.sendEmptyMessage(12);
									activity.gotoTag = 999;
								}
							}
							else if (activity.addCusFromEdit())
							{
								activity.mainHandler.sendEmptyMessage(12);
								activity.gotoTag = 999;
							}
						}
						else if (Integer.valueOf(activity.currentMonth) == Integer
								.valueOf(activity.birthMonth))
						{
							// Same month passes when today is on or before the birth day, so the
							// birthday itself still counts; birth day 15 passes on day 15 and
							// fails on day 16.
							if (Integer.valueOf(activity.currentDay)
									.intValue() <= Integer
									.valueOf(activity.birthDay)
									.intValue()) {
								Log.e("是儿童票", "日符合条件");
								if (activity.save2DbCheck.isChecked())
								{
									if ((activity.addCusToDbAsync()) && (activity.addCusFromEdit()))
									{
										activity.mainHandler.sendEmptyMessage(12);
										activity.gotoTag = 999;
									}
								}
								else if (activity.addCusFromEdit())
								{
									activity.mainHandler.sendEmptyMessage(12);
									activity.gotoTag = 999;
								}
							} 
							else
							{
								Log.e("不是儿童票", " 日不符合条件");
								// The passenger is not saved when this toast shows.
								Toast.makeText(
										activity,
										"不符合儿童票标准（2-12岁）",
										Toast.LENGTH_LONG)
										.show();
							}
						}
						else {
							Log.e("不是儿童票", "月不符合条件");
							Toast.makeText(activity,
									"不符合儿童票标准（2-12岁）",
									Toast.LENGTH_LONG).show();
						}

					}
					else {
						// Reached when the year difference is not 12 and either pastSecondBirthday
						// is false or the difference is 13 or more; the log records that
						// difference.
						Log
								.e("不是儿童票",
										"年不符合条件"
												+ (Integer
														.valueOf(activity.currentYear)
														.intValue() - Integer
														.valueOf(activity.birthYear)
														.intValue()));
						Toast
								.makeText(activity,
										"不符合儿童票标准（2-12岁）", Toast.LENGTH_LONG)
								.show();
					}

				}
				else if (activity.save2DbCheck.isChecked()) 
				{
					// Type "2" with any other id type gets no age check, only the same
					// save-then-add sequence.
					if ((activity.addCusToDbAsync()) && (activity.addCusFromEdit())) 
					{
						activity.mainHandler.sendEmptyMessage(12);
						activity.gotoTag = 999;
					}
				} 
				else if (activity.addCusFromEdit()) 
				{
					activity.mainHandler.sendEmptyMessage(12);
					activity.gotoTag = 999;
				}
			}
			else if (activity.save2DbCheck.isChecked()) 
			{
				// Any passenger type other than "2" skips the age check entirely.
				if ((activity.addCusToDbAsync()) && (activity.addCusFromEdit())) 
				{
					activity.mainHandler.sendEmptyMessage(12);
					activity.gotoTag = 999;
				}
			} 
			else if (activity.addCusFromEdit()) 
			{
				activity.mainHandler.sendEmptyMessage(12);
				activity.gotoTag = 999;
			}
		}

}
