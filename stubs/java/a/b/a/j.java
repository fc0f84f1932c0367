/*
 * Stand-in for the SOAP toolkit's serialization envelope: writes a SOAP 1.1 envelope around the
 * outgoing body and reads the incoming one into SOAP objects.
 */
package a.b.a;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class j {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** outgoing body. */
	public Object b;
	/** incoming body: the response element. */
	public Object a_3;
	/** .NET style: properties in the method's namespace. */
	public boolean p;

	private final int version;

	public j(int version) {
		this.version = version;
	}

	/** the response: the first child of the incoming body element. */
	public Object a() throws IOException {
		if (a_3 instanceof h && ((h) a_3).a_() > 0) {
			return ((h) a_3).a_(0);
		}
		return null;
	}

	/** the envelope as XML text. */
	public String toXml() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
		if (b instanceof h) {
			h body = (h) b;
			xml.append("<n0:").append(body.getName()).append(" xmlns:n0=\"").append(escape(body.getNamespace())).append("\">");
			writeProperties(xml, body, p ? body.getNamespace() : null);
			xml.append("</n0:").append(body.getName()).append('>');
		}
		return xml.append("</v:Body></v:Envelope>").toString();
	}

	private void writeProperties(StringBuilder xml, h object, String namespace) {
		for (int i = 0; i < object.a_(); i++) {
			String name = object.nameAt(i);
			Object value = object.a_(i);
			xml.append('<').append(name);
			if (namespace != null) {
				xml.append(" xmlns=\"").append(escape(namespace)).append('"');
			}
			xml.append('>');
			if (value instanceof h) {
				writeProperties(xml, (h) value, namespace);
			} else if (value != null) {
				xml.append(escape(value.toString()));
			}
			xml.append("</").append(name).append('>');
		}
	}

	/** reads a response envelope; the body's first element becomes a_3. */
	public void parse(byte[] response) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(response));
		Element body = firstChild(document.getDocumentElement(), "Body");
		if (body == null) {
			throw new IOException("no SOAP body");
		}
		Element content = firstChild(body, null);
		if (content != null && "Fault".equals(localName(content))) {
			Element text = firstChild(content, "faultstring");
			throw new IOException(text == null ? "SOAP fault" : text.getTextContent());
		}
		if (content == null) {
			a_3 = null;
			return;
		}
		h bodyIn = new h(content.getNamespaceURI(), localName(content));
		for (Element child = firstChild(content, null); child != null; child = nextSibling(child)) {
			// the answer itself is an object unless it is plain text
			boolean text = firstChild(child, null) == null && child.getTextContent().length() > 0;
			bodyIn.b(localName(child), text ? child.getTextContent() : readObject(child));
		}
		a_3 = bodyIn;
	}

	/** an element with child elements, or typed as a complex type, is an object; else its text. */
	private Object read(Element element) {
		String type = element.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "type");
		if (firstChild(element, null) == null && (type.length() == 0 || type.startsWith("xsd:"))) {
			return element.getTextContent();
		}
		return readObject(element);
	}

	private h readObject(Element element) {
		h object = new h(element.getNamespaceURI(), "anyType");
		for (Element child = firstChild(element, null); child != null; child = nextSibling(child)) {
			object.b(localName(child), read(child));
		}
		return object;
	}

	private static Element nextSibling(Element element) {
		for (Node node = element.getNextSibling(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				return (Element) node;
			}
		}
		return null;
	}

	private static Element firstChild(Node parent, String name) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && (name == null || name.equals(localName(node)))) {
				return (Element) node;
			}
		}
		return null;
	}

	private static String localName(Node node) {
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
	}

	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	@Override
	public String toString() {
		return "SOAP " + (version / 100) + "." + (version % 100 / 10) + " " + b;
	}
}
