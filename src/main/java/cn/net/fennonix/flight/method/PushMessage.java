package cn.net.fennonix.flight.method;

/**
 * 推送消息：数据库表pushmessage中的一条记录，正文中的网址单独保存
 */
public class PushMessage {
	private int id;
	private String name; // 消息标题
	private String time; // 发送时间
	private String content; // 去掉网址后的消息正文
	private String url; // 消息中的网址，没有时为null

	public PushMessage(int id, String name, String time, String content,
			String url) {
		this.id = id;
		this.name = name;
		this.time = time;
		this.content = content;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}
}
