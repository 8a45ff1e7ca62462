package com.mz.jpctl.resource;

import com.mz.jpctl.debug.Logger;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A whole XML file parsed into a DOM in the constructor, so the stream may be closed right after.
 */
public class XmlDocument {

	private Document document;

	public XmlDocument(InputStream is) {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** All elements with this tag, in document order. */
	public NodeList getElements(String tag) {
		return document.getElementsByTagName(tag);
	}

	public Element getRootElement() {
		return document.getDocumentElement();
	}

	/** An absent root attribute gives "". */
	public String getRootAttribute(String name) {
		return getRootElement().getAttribute(name);
	}

	/** An absent attribute gives null; when it is required, that is also logged. */
	public String getAttribute(NamedNodeMap attrs, String name, boolean required) {
		Node node = attrs.getNamedItem(name);
		if (node == null) {
			if (required) {
				Logger.error("missing xml attribute: " + name);
			}
			return null;
		}
		return node.getNodeValue();
	}

	/** An absent attribute gives defaultValue. */
	public String getAttribute(NamedNodeMap attrs, String name, String defaultValue) {
		String value = getAttribute(attrs, name, false);
		return value == null ? defaultValue : value;
	}
}
