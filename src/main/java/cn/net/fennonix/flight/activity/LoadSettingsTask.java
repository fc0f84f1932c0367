/*
 * doInBackground stores its two results in fields instead of returning them, and onPostExecute
 * then passes them to showAmount and applyPasswordStatus on the UI thread.
 */
package cn.net.fennonix.flight.activity;

import android.os.AsyncTask;

// 后台取积分余额和支付密码状态，完成后交给个人中心页面
class LoadSettingsTask extends AsyncTask {
	private String amountResult;
	private String passwordResult;
	final MyCenterActivity activity;

	LoadSettingsTask(MyCenterActivity activity) {
		this.activity = activity;
	}

	protected String fetchSettings(String... params) {
		// Both are fetched for this one user id: the point balance and whether a payment password
		// is set.
		String userId = activity.appHelper.getUserId();
		amountResult = activity.appHelper.getAmount(userId,
				activity.httpRequester);
		passwordResult = activity.appHelper.queryPasswordSet(userId,
				activity.httpRequester);
		// Returns null; applyResult ignores its argument and reads the two fields set above.
		return null;
	}

	protected void applyResult(String result) {
		activity.showAmount(amountResult);
		activity.applyPasswordStatus(passwordResult);
		// Calls the base onPostExecute directly, because applyResult is reached from the override
		// below.
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchSettings((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyResult((String) result);
	}
}
