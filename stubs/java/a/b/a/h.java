/*
 * Stand-in for the SOAP toolkit's SOAP object: a named element of a SOAP body with its ordered
 * properties (text values or nested objects). A name may stand more than once.
 */
package a.b.a;

import java.util.ArrayList;
import java.util.List;

public class h {

	private final String namespace;
	private final String name;
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();

	public h(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	/** adds a property. */
	public h b(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	/** the property of that name; a missing one throws. */
	public Object d(String name) {
		int index = names.indexOf(name);
		if (index < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return values.get(index);
	}

	/** d(name) under the toolkit's plain name. */
	public Object getProperty(String name) {
		return d(name);
	}

	/** the number of properties. */
	public int a_() {
		return values.size();
	}

	/** the property at that index. */
	public Object a_(int index) {
		return values.get(index);
	}

	/** the name of the property at that index. */
	public String nameAt(int index) {
		return names.get(index);
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name).append('{');
		for (int i = 0; i < values.size(); i++) {
			text.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return text.append('}').toString();
	}
}
