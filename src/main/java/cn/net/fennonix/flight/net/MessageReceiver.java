package cn.net.fennonix.flight.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;

import cn.net.fennonix.flight.activity.MessageCenterActivity;
import cn.net.fennonix.flight.activity.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageReceiver extends BroadcastReceiver {
	 private SQLiteDatabase db;
	    /**
	     * 在字符串中找到最后一个网址的开始位置
	     * 
	     * @param text
	     *            消息内容
	     * @return 开始位置
	     */
	    private int findLastUrlIndex(String text) {
	        int result = 0;
	        Pattern pattern = Pattern.compile("http://[\\w\\.\\-/:]+");
	        Matcher matcher = pattern.matcher(text);
	        while (matcher.find()) {
	            result = matcher.start();
	        }
	        return result;
	    }

	    /**
	     * 将时间戳转换成指定格式的日期
	     * 
	     * @param time
	     *            时间
	     * @return 日期
	     */
	    private String formatTime(long time) {
	        String result = DateFormat.format("yyyy-MM-dd kk:mm:ss", time).toString();
	        return result;
	    }
	@Override
	public void onReceive(Context context, Intent intent) {
		 if (intent != null) {
	            String action = intent.getStringExtra("MessageMethod");
	            if ("online".equals(action)) {
	                String notice = context.getResources().getString(R.string.app_name);
	                String contents = intent.getStringExtra("Message");
	                long time = System.currentTimeMillis();
	                db = context.openOrCreateDatabase("pushmessage.db",Context.MODE_PRIVATE, null);
	                 ContentValues cv = new ContentValues();
	                 cv.put("name",notice);
	     			 cv.put("time",formatTime(time));
	     			 cv.put("content",contents);
	     			 db.insert("pushmessage", null,cv);
	                String display = contents;
	                int index = findLastUrlIndex(contents);
	                if (index != 0) {
	                    display = contents.substring(0, index);
	                }
	                Intent messageIntent = new Intent(context,MessageCenterActivity.class);
	                messageIntent.putExtra("MessageDisplay", display);
	                PendingIntent appIntent = PendingIntent.getActivity(context, 7, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	                Notification msg = new Notification.Builder(context)
	                        .setAutoCancel(true)
	                        .setSmallIcon(R.drawable.icon_2)
	                        .setDefaults(Notification.DEFAULT_SOUND)
	                        .setTicker(display)
	                        .setWhen(time)
	                        .setContentTitle(notice)
	                        .setContentText(contents)
	                        .setContentIntent(appIntent)
	                        .build();
	                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	                manager.notify(0, msg);
	            }
	        }

	}

}
