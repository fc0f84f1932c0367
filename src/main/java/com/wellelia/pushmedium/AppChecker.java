package com.wellelia.pushmedium;

import android.content.Context;
import android.content.pm.PackageManager;

/**Tells whether the app registered under an app key is installed.*/
public class AppChecker {
	private Context context;

	public AppChecker(Context mContext) {
		this.context = mContext;
	}

	public boolean isAppInstalled(String appKey) {
		String packageName = new PackageLookup(context).getValue(appKey);
		if ("NULL".equals(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
