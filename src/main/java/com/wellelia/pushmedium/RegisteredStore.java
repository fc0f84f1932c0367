/*
 * Stores registered apps' entries in the "pregisted" preferences file through PrefStore's string
 * key-value methods.
 */
package com.wellelia.pushmedium;

import android.content.Context;

/**saving registered apps' information**/
public class RegisteredStore extends PrefStore {
	public RegisteredStore(Context mContext){
		super(mContext,"pregisted");
	}
}
