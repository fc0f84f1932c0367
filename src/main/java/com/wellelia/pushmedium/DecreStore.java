package com.wellelia.pushmedium;

import android.content.Context;

/**app keys removed but not yet synced with the server**/
public class DecreStore extends PrefStore {
	public DecreStore(Context mContext) {
		super(mContext, "pdecred");
	}
}
