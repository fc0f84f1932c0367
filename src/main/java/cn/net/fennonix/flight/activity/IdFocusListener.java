/*
 * Focus handler that hides nameCheckImage when the watched view gains focus. On focus loss it
 * shows the image only if nameEdit is empty.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;

// 编辑框焦点切换监听器
class IdFocusListener implements View.OnFocusChangeListener {
	final MyFriendsAddActivity activity;

	IdFocusListener(MyFriendsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.nameCheckImage.setVisibility(View.GONE);
			// 获得焦点
		} else {
			if ((activity.nameEdit.getText().toString()).length() != 0) {
				activity.nameCheckImage.setVisibility(View.GONE);
			} else {
				activity.nameCheckImage.setVisibility(View.VISIBLE);
			}
		}
	}
}
