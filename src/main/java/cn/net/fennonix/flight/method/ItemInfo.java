package cn.net.fennonix.flight.method;

/**
 * 通用条目。积分转让时：content 为积分数，date 为支付密码，code 为转让编号，title 为短信验证码。
 */
public class ItemInfo {
	private String content;
	private String date;
	private int code;
	private String title;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
