package cn.net.fennonix.flight.method;

/**
 * 键值对：key为提示图标的资源id（0表示没有图标），value为提示文字
 */
public class KeyValue {
	private int key;
	private String value;

	public KeyValue(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public int getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
