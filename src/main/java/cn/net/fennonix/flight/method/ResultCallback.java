package cn.net.fennonix.flight.method;

/**
 * 字母索引栏的回调：手指所在的字母
 */
public interface ResultCallback {
	void onResult(String letter);
}
