/*
 * Opens the device's messaging app with the share text filled in, addressed to the numbers stored
 * under index 4 of the activity's selectedPhones.
 */
package cn.net.fennonix.flight.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

//分享-短信-点击监听
//短信方式分享
class SmsSendClickListener implements View.OnClickListener{
	
	final MyTripActivity activity;
	
	SmsSendClickListener(MyTripActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		//获取选择的好友手机号
		if(activity.selectedPhones.get(4) != null){
			Log.i("phoneNumber", ((String) activity.selectedPhones.get(4)).toString());
			String phoneNumbers = (String) activity.selectedPhones.get(4);
			
			Log.i("phoneNumber", "short message="+activity.shareText);
			String smsto = "smsto:";
			smsto = smsto + phoneNumbers;
			Log.i("phoneNumber", "struri="+smsto);
			// The smsto: scheme with ACTION_SENDTO hands the recipients to the messaging app, and
			// the sms_body extra carries the message.
			Uri uri = Uri.parse(smsto);                   //要发给谁
			Intent it = new Intent(Intent.ACTION_SENDTO,uri);
			it.putExtra("sms_body", activity.shareText);//短信的内容

			activity.startActivity(it);                  //启动短信应用程序
		}
		
	}

}
