package cn.net.fennonix.flight.activity;

import android.os.AsyncTask;

// 后台生成会话数据，完成后交给个人中心页面
class LoadSettingsTask extends AsyncTask {
	/**
	 * Set on the worker thread and read in applyResult on the UI thread, after doInBackground
	 * returns.
	 */
	private String sessionKey;
	private String sessionValue;
	final MyCenterActivity activity;

	LoadSettingsTask(MyCenterActivity activity) {
		this.activity = activity;
	}

	protected String fetchSettings(String... params) {
		// Key and value are both fetched for this one user id: the point balance and whether a
		// payment password is set.
		String sessionId = activity.sessionHelper.getUserId();
		sessionKey = activity.sessionHelper.getAmount(sessionId,
				activity.httpRequester);
		sessionValue = activity.sessionHelper.queryPasswordSet(sessionId,
				activity.httpRequester);
		return null;
	}

	protected void applyResult(String result) {
		activity.getSettings(sessionKey);
		activity.applySession(sessionValue);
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
