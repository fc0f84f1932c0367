/*
 * Sends the reminder switch state to updateToggle as 1 when it is on and 0 when it is off, along
 * with the boolean itself.
 */
package cn.net.fennonix.flight.activity;

/**
 *@category 消息提醒switch响应
 */
class MyCenterToggleRunnable implements Runnable {
	private final MyCenterActivity activity;

	MyCenterToggleRunnable(MyCenterActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.toggleState) {
			activity.updateToggle(1, activity.toggleState);
		} else {
			activity.updateToggle(0, activity.toggleState);
		}

	}

}
