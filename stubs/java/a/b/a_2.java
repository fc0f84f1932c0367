/*
 * Stand-in for the SOAP toolkit's HTTP header property (the app ships an obfuscated SOAP library
 * that no registry serves). A name and a value sent as an extra HTTP request header.
 */
package a.b;

public class a_2 {

	private final String key;
	private final String value;

	public a_2(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
