package cn.net.fennonix.flight.method;

import android.content.Context;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用本机 SmsManager 发送短信，超过 70 字时拆成多条
 */
public class SmsSender {
	private SmsManager smsManager;

	public SmsSender(Context context) {
		smsManager = SmsManager.getDefault();
	}

	/**
	 * 发送给列表中的每个号码
	 */
	public void sendSmsToAll(Context context, ArrayList phones, String text) {
		for (int i = 0; i < phones.size(); i++) {
			sendSms(context, (String) phones.get(i), text);
		}
	}

	public void sendSms(Context context, String phone, String text) {
		if (text.length() > 70) {
			List<String> parts = smsManager.divideMessage(text);
			for (String part : parts) {
				smsManager.sendTextMessage(phone, null, part, null, null);
			}
		} else {
			smsManager.sendTextMessage(phone, null, text, null, null);
		}
	}
}
