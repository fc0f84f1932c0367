package com.wellelia.pushmedium;

import android.content.Context;

/**app key -> package of the registered app ("NULL" when unknown)**/
public class PackageLookup extends RegisteredStore {
	public PackageLookup(Context mContext) {
		super(mContext);
	}
}
