/*
 * Lists the push messages stored in the app-private pushmessage.db, newest first, and opens a
 * message's trailing link on tap. onCreate calls initViews, which reads the "messagecenter" extra,
 * and then loadMessages. loadMessages turns each row into a PushMessage, splitting the link off
 * the text, and collects them in messages. onItemClick indexes the same list by position. The
 * return button either just finishes, or first starts MainMenuActivity, depending on that extra.
 */
package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.net.fennonix.flight.adapter.MessageAdapter;
import cn.net.fennonix.flight.method.PushMessage;

/**
 * 消息中心Activity，显示用户保存在数据库表pushmessage中的消息列表。通过比较消息ID的大小，
 * 使ID号大的消息显示在消息列表的前面，让用户可以看到最新的消息。此外，还可以看到消息发送
 * 的时间。用户通过点击消息的内容，可以在浏览器中打开内容指定的网址。
 */
public class MessageCenterActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private RelativeLayout container; // 消息中心容器布局
	private ListView messageList; // 消息列表
	private TextView returnButton; // 返回按钮

	private SQLiteDatabase database; // 数据库对象

	private MessageAdapter adapter; // 消息列表的适配器
	private ArrayList messages; // 保存数据库表pushmessage中的内容的集合
	private PushMessage currentMessage; // 当前的消息内容

	private Intent intent; // 意图对象
	private boolean fromMessageCenter; // 判断消息中心是否由MainMenuActivity启动

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化消息中心布局内容
		setContentView(R.layout.activity_message_center);

		// 获取主要控件
		initViews();

		// 加载消息内容
		loadMessages();

	}

	/**
	 * 获取主要内容控件。
	 */
	private void initViews() {

		container = (RelativeLayout) findViewById(R.id.message_center);
		returnButton = (TextView) findViewById(R.id.message_center_return_mainmenu);
		messageList = (ListView) findViewById(R.id.message_center_listview_message);

		// 设置监听
		returnButton.setOnClickListener(this);

		// 获取意图
		intent = getIntent();

		// 读取启动参数
		fromMessageCenter = intent.getBooleanExtra("messagecenter", false);
		// When true, onClick only finishes instead of starting MainMenuActivity.
		if (fromMessageCenter) {
			returnButton.setText("返回");
			returnButton.setBackgroundResource(R.drawable.back_button_selector);
		}

	}

	/**
	 * 加载从推送服务器上接收到的消息内容。
	 */
	@SuppressWarnings("deprecation")
	private void loadMessages() {

		// 获取数据库对象
		this.database = this.openOrCreateDatabase("pushmessage.db", MODE_PRIVATE, null);
		// 初始化集合
		messages = new ArrayList();
		// 判断集合中是否已有消息记录，如果有的话就清空集合内容
		if (messages.size() > 0)
			messages.clear();

		// Ordering by id desc puts the highest autoincrement id first, so the newest messages
		// lead.
		Cursor cursor = database.query("pushmessage", new String[] { "id",
				"name", "time", "content" }, null, null, null, null,
				"id desc");

		// 移动游标
		while (cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			String title = cursor.getString(cursor.getColumnIndex("name"));
			String sendTime = cursor.getString(cursor.getColumnIndex("time"));
			String message = cursor.getString(cursor.getColumnIndex("content"));

			// 搜索message中的url在第几位
			int position = findUrlIndex(message);

			if (position != -1) {
				String messageUrl = message.substring(position);
				message = message.substring(0, position);
				currentMessage = new PushMessage(id, title, sendTime, message,
						messageUrl);
			} else {
				currentMessage = new PushMessage(id, title, sendTime, message,
						null);
			}

			messages.add(currentMessage);
		}
		// With no rows, neither an adapter nor an item listener is set.
		if (messages.size() > 0) {
			adapter = new MessageAdapter(this, messages);
			messageList.setAdapter(adapter);
			messageList.setOnItemClickListener(this);
		} else {
			// 当数据库中没有内容时，更换背景
			container.setBackgroundResource(R.drawable.cus_db_bak);
		}
	}

	/**
	 * 搜索最后一个URL标志http:的下标位置，没有时返回-1
	 */
	private int findUrlIndex(String message) {
		int i = -1; // 没有网址时为-1
		String reg = "http://[\\w\\.\\-/:]+";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(message);

		while (matcher.find()) {
			i = matcher.start();
		}

		return i;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.message_center_return_mainmenu:
			// fromMessageCenter为false时先启动MainMenuActivity，然后关闭当前页面
			if (!fromMessageCenter) {
				// Reuses the intent this activity was started with, so its extras go along to
				// MainMenuActivity.
				intent.setClass(MessageCenterActivity.this,
						MainMenuActivity.class);
				MessageCenterActivity.this.startActivity(intent);
			}
			MessageCenterActivity.this.finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 用户点击消息列表之后的行为
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position is used directly as an index into messages, the same list handed to the
		// adapter.
		PushMessage pushMessage = (PushMessage) messages.get(position);
		if (pushMessage.getUrl() != null) {
			openUrl(pushMessage.getUrl());
		}
	}

	/**
	 * 根据目标地址在浏览器中开启一个新的界面
	 * 
	 * @param messageUrl
	 *            消息URL
	 */
	private void openUrl(String messageUrl) {
		Uri uri = Uri.parse(messageUrl);
		// ACTION_VIEW lets whichever installed app handles the URI open it.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		startActivity(intent);
	}
}
