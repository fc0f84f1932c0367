package cn.net.fennonix.flight.net;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 解析服务器上的update.xml：根元素下每个子元素的名称和文本存入HashMap
 * （version、name、description、necessary、url）
 */
public class UpdateXmlParser {

	public HashMap parse(InputStream inStream) throws Exception {
		HashMap hashMap = new HashMap();
		Document document = DocumentBuilderFactory.newInstance()
				.newDocumentBuilder().parse(inStream);
		NodeList childNodes = document.getDocumentElement().getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				Element childElement = (Element) childNode;
				hashMap.put(childElement.getNodeName(), childElement
						.getTextContent().trim());
			}
		}
		return hashMap;
	}
}
