package cn.net.fennonix.flight.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 界面基类
 */
public class BaseActivity extends Activity {

	/**
	 * 判断结伴儿是否在前台，利用当前context与getRunningTasks得到的ComponentName做比对
	 */
	public boolean isActive(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (taskInfo != null && !taskInfo.isEmpty()) {
			ComponentName topActivity = taskInfo.get(0).topActivity;
			return topActivity != null
					&& topActivity.getPackageName().equals(context.getPackageName());
		}
		return false;
	}
}
