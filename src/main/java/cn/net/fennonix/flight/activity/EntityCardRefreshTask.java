/*
 * Runnable that calls the activity's charge with its token, card number and password, read when it
 * runs rather than when it is built.
 */
package cn.net.fennonix.flight.activity;

class EntityCardRefreshTask implements Runnable {
    final EntityCardActivity activity;

    EntityCardRefreshTask(EntityCardActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.charge(activity.token, activity.cardNumber, activity.password);
    }
}
