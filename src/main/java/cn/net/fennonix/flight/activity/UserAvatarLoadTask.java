/*
 * Requests member information for activity.phoneNumber on a background thread and passes the raw
 * result to activity.parseMemberInfo, which returns the bitmap. On the main thread a non-null
 * bitmap is passed with 145, 145 and 5.0F to MyCenterEditActivity.toRoundCorner and set as the
 * background of targetHead. A null bitmap falls back to the blank head drawable. targetNameText
 * receives activity.otherName either way.
 */
package cn.net.fennonix.flight.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;

import cn.net.fennonix.flight.R;

class UserAvatarLoadTask extends AsyncTask<String, String, Bitmap> {

	final PointMakeOverEnsureActivity activity;
	
	UserAvatarLoadTask(PointMakeOverEnsureActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// 获取他人信息
		String strRequestUrl = "http://service.airticket.example/member-user/WebServices/MemberUserService/FindByPhoneNumber/"
				+ activity.phoneNumber;
		String strResult = activity.requestSender.httpGet(strRequestUrl);
		Log.i("strRequestUrl", String.valueOf(strResult));
		Bitmap bitmap = activity.parseMemberInfo(strResult);
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {

			BitmapDrawable bitmapDrawable = new BitmapDrawable(MyCenterEditActivity
					.toRoundCorner(145, 145, bitmap, 5.0F));
			activity.targetHead.setBackgroundDrawable(bitmapDrawable);

		} else {
			activity.targetHead.setBackgroundResource(R.drawable.mycenter_blankhead);
		}
		Log.i("strRequestUrl", bitmap + "");
		Log.i("strRequestUrl", activity.otherName + "");
		activity. targetNameText.setText(activity.otherName);
	}

}
