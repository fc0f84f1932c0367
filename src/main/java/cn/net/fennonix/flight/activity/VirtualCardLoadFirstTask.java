package cn.net.fennonix.flight.activity;

/**
 * Calls requestCharge with "1" on whatever thread runs it; the sibling task passes "2".
 */
class VirtualCardLoadFirstTask implements Runnable {
	final VirtualCardActivity activity;

	VirtualCardLoadFirstTask(VirtualCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestCharge("1");
	}
}
