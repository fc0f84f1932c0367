package cn.net.fennonix.flight.method;

/**
 * 收件箱中的一条短信
 */
public class SmsMessage {
	private String body;

	public SmsMessage(String body) {
		this.body = body;
	}

	/**
	 * 短信内容
	 */
	public String getBody() {
		return body;
	}
}
