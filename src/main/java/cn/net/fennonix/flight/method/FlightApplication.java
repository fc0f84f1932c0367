package cn.net.fennonix.flight.method;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录已打开的Activity，退出时一并关闭
 */
public class FlightApplication {

	private static FlightApplication instance;

	/** 已打开的Activity */
	private List<Activity> activityList = new LinkedList<Activity>();

	private FlightApplication() {
	}

	public static synchronized FlightApplication getInstance() {
		if (instance == null) {
			instance = new FlightApplication();
		}
		return instance;
	}

	/**
	 * 把Activity加入到列表中
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 关闭列表中所有的Activity
	 */
	public void finishAll() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
