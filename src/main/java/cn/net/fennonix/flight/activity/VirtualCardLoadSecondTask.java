package cn.net.fennonix.flight.activity;

/**
 * Calls requestCharge with "2" on whatever thread runs it; the sibling task passes "1".
 */
class VirtualCardLoadSecondTask implements Runnable {
	final VirtualCardActivity activity;

	VirtualCardLoadSecondTask(VirtualCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestCharge("2");
	}
}
