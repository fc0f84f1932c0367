/*
 * Opens the detail of the clicked record in whichever list is active: showAll, showExpend and
 * showIncome are checked in that order, and the first true flag picks allRecords, expendRecords or
 * incomeRecords. The record's mobile number is stored in activity.phoneNumber before openDetail
 * runs; with no flag set nothing happens.
 */
package cn.net.fennonix.flight.activity;

class TransactionRecordLoader implements Runnable {
	final TransactionRecordActivity activity;

	TransactionRecordLoader(TransactionRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.showAll) {
			activity.phoneNumber = activity.fetchMobileNumber(
					activity.allRecords, activity.clickedPosition);
			activity
					.openDetail(activity.allRecords, activity.clickedPosition);
		} else if (activity.showExpend) {
			activity.phoneNumber = activity.fetchMobileNumber(
					activity.expendRecords, activity.clickedPosition);
			activity.openDetail(activity.expendRecords,
					activity.clickedPosition);
		} else if (activity.showIncome) {
			activity.phoneNumber = activity.fetchMobileNumber(
					activity.incomeRecords, activity.clickedPosition);
			activity.openDetail(activity.incomeRecords,
					activity.clickedPosition);
		}
	}
}
