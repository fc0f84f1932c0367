package cn.net.fennonix.flight.method;

/**
 * 一个联系人：姓名、号码和索引字母（A-Z 或 #）
 */
public class ContactItem {
	private String name;
	private String number;
	private String sortLetter;

	public ContactItem(String name, String number, String sortLetter) {
		this.name = name;
		this.number = number;
		this.sortLetter = sortLetter;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	/**
	 * 列表分组标题用的字母，与 getSortLetter 相同
	 */
	public String getInitial() {
		return sortLetter;
	}

	/**
	 * 字母索引栏用的字母
	 */
	public String getSortLetter() {
		return sortLetter;
	}
}
