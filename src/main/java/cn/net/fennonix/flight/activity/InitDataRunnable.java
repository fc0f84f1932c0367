/*
 * Runnable wrapper that calls the activity's addContact on whichever thread runs it.
 */
package cn.net.fennonix.flight.activity;

class InitDataRunnable implements Runnable {
    final FlightPayActivity activity;

    InitDataRunnable(FlightPayActivity flightpayactivity) {
        super();
        activity = flightpayactivity;
    }

    public void run() {
        activity.addContact();
    }
}
