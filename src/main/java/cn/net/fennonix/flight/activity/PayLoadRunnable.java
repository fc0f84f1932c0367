/*
 * Runnable wrapper that calls the activity's updateContact on whichever thread runs it.
 */
package cn.net.fennonix.flight.activity;

class PayLoadRunnable implements Runnable {
    final FlightPayActivity activity;

    PayLoadRunnable(FlightPayActivity flightpayactivity) {
        super();
        activity = flightpayactivity;
    }

    public void run() {
        activity.updateContact();
    }
}
