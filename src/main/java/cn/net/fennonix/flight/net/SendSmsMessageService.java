package cn.net.fennonix.flight.net;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SendSmsMessageService extends Service {
	private ArrayList phoneNumbers;
	private ArrayList batch;
	private String smsText, wechatText;
	private SmsManager smsManager;
	private int requestType;
	int batchSize = 10;
	public ArrayList nextBatch(ArrayList lists) {
		batch.clear();
		if (batchSize <= lists.size() - lists.size() % 10) {

			for (int i = batchSize - 10; i < batchSize; i++) {
				batch.add(lists.get(i));
			}

		} else {

			for (int j = batchSize - lists.size() % 10; j < lists.size(); j++) {
				batch.add(lists.get(j));
			}

		}

		return batch;

	}

	public void sendSms(Context context, ArrayList lists, String text) {

		PendingIntent sentPI;
		
		Iterator iterator = lists.iterator();
		while (iterator.hasNext()) {
			String phoneText = (String) iterator.next();
			sentPI = PendingIntent.getActivity(context, 0, new Intent(), 0);

			if (text.length() > 70) {

				List<String> msgs = smsManager.divideMessage(text);
				for (String msg : msgs) {

					smsManager.sendTextMessage(phoneText, null, msg, sentPI,
							null);
				}

			} else {

				smsManager.sendTextMessage(phoneText, null, text, sentPI, null);
			}

		}

		
	}

	public void startSending(ArrayList phone, String text) {
		SmsSendThread sendThread = new SmsSendThread(this,phone,text);
		sendThread.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		phoneNumbers = new ArrayList();
		batch = new ArrayList();
		smsManager = SmsManager.getDefault();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		phoneNumbers = intent.getStringArrayListExtra("list");
		requestType = intent.getIntExtra("intKey",-1);
		if (requestType == 1) {
			batchSize = 10;
			wechatText = intent.getStringExtra("wcontent");
			System.out.println(batchSize);
			startSending(phoneNumbers, wechatText);

		} else if (requestType == 2) {
			batchSize = 10;
			smsText = intent.getStringExtra("smsContent");
			System.out.println(batchSize);
			startSending(phoneNumbers, smsText);

		}

		
		return START_NOT_STICKY;
	}

}
