/*
 * Stand-in server side of SOAP 1.1: reads a request envelope into a tree of nodes and writes the
 * response envelope that the app's SOAP toolkit reads (the answer inside <methodResponse><return>).
 */
package standin;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class Soap {

	private Soap() {
	}

	/** an element: a name, its text, its child elements in order. */
	public static final class Item {
		public final String name;
		public String text = "";
		public final List<Item> children = new ArrayList<Item>();
		private boolean object;

		public Item(String name) {
			this.name = name;
		}

		/** a complex element that stays an object even with no children. */
		public static Item object(String name) {
			Item item = new Item(name);
			item.object = true;
			return item;
		}

		/** adds a text child. */
		public Item add(String name, Object value) {
			Item child = new Item(name);
			child.text = value == null ? "" : String.valueOf(value);
			children.add(child);
			return this;
		}

		/** adds an element child. */
		public Item add(Item child) {
			children.add(child);
			return this;
		}

		/** the first child of that name, or null. */
		public Item child(String name) {
			for (Item child : children) {
				if (child.name.equals(name)) {
					return child;
				}
			}
			return null;
		}

		/** the text of the first child of that name, or "" when there is none. */
		public String text(String name) {
			Item child = child(name);
			return child == null ? "" : child.text.trim();
		}

		/** every child of that name. */
		public List<Item> all(String name) {
			List<Item> found = new ArrayList<Item>();
			for (Item child : children) {
				if (child.name.equals(name)) {
					found.add(child);
				}
			}
			return found;
		}
	}

	/** the method element of a request envelope. */
	public static Item parseRequest(byte[] envelope) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(envelope)).getDocumentElement();
		Element body = first(root, "Body");
		Element method = body == null ? null : first(body, null);
		if (method == null) {
			throw new IllegalArgumentException("no SOAP method element");
		}
		return read(method);
	}

	private static Item read(Element element) {
		Item item = new Item(local(element));
		boolean hasChildren = false;
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				hasChildren = true;
				item.children.add(read((Element) node));
			}
		}
		if (!hasChildren) {
			item.text = element.getTextContent();
		}
		return item;
	}

	private static Element first(Element parent, String name) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && (name == null || name.equals(local(node)))) {
				return (Element) node;
			}
		}
		return null;
	}

	private static String local(Node node) {
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
	}

	/**
	 * the response envelope of a method whose answer is that item (written as <return>, or as
	 * <methodResult> when the item is so named, as .NET services answer).
	 */
	public static String response(String method, Item answer) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"")
				.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soap:Body>");
		xml.append("<ns2:").append(method).append("Response xmlns:ns2=\"urn:standin\">");
		write(xml, answer.name.equals(method + "Result") ? answer.name : "return", answer);
		xml.append("</ns2:").append(method).append("Response></soap:Body></soap:Envelope>");
		return xml.toString();
	}

	/** a SOAP fault. */
	public static String fault(String message) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(message)
				+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
	}

	private static void write(StringBuilder xml, String name, Item item) {
		xml.append('<').append(name);
		if (item.object && item.children.isEmpty()) {
			xml.append(" xsi:type=\"ns2:").append(item.name).append('"');
		}
		xml.append('>');
		if (item.children.isEmpty()) {
			xml.append(escape(item.text));
		}
		for (Item child : item.children) {
			write(xml, child.name, child);
		}
		xml.append("</").append(name).append('>');
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
