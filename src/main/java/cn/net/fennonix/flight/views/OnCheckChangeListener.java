package cn.net.fennonix.flight.views;

/**
 * SlipButton开关状态改变的监听
 */
public interface OnCheckChangeListener {
	public void onCheckChanged(boolean checked);
}
