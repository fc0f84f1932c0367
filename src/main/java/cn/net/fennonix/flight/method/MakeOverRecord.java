package cn.net.fennonix.flight.method;

/**
 * 积分转让记录。字段沿用通用名称：name 为转让时间，content 为对方手机号，overview 为状态("0" 待确认，"1" 完成)，
 * status 为转让编号，remark 为转出用户ID，code 为当前用户ID，number 为格式化后的积分数。
 */
public class MakeOverRecord {
	private String number;
	private String name;
	private String content;
	private String overview;
	private String remark;
	private String code;
	private int status;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOverview() {
		return overview;
	}

	public void setOverview(String overview) {
		this.overview = overview;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
