/*
 * Parses a server reply into a DOM tree and reads typed values from named elements under a given
 * element.
 */
package com.jalbemex.frm.utils;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 服务器 XML 应答的读取
 */
public class XmlHelper {

	public static Element parse(String xml) throws Exception {
		// Malformed XML or an empty string throws from the parser.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
	}

	/** Text of the first element named tag below e, or null when there is none. */
	public static String getString(Element e, String tag) {
		// getElementsByTagName searches all descendants in document order, so a deeper element
		// with the same tag can come first; the text is trimmed.
		NodeList nodes = e.getElementsByTagName(tag);
		if (nodes.getLength() == 0) {
			return null;
		}
		return nodes.item(0).getTextContent().trim();
	}

	/** 0 when the tag is missing or empty; other text that is not a number throws. */
	public static int getInt(Element e, String tag) {
		String s = getString(e, tag);
		return Utils.isEmpty(s) ? 0 : Integer.parseInt(s);
	}

	public static float getFloat(Element e, String tag) {
		String s = getString(e, tag);
		// Follows getInt: a missing or empty tag gives 0, and other non-numbers throw
		// NumberFormatException.
		return Utils.isEmpty(s) ? 0 : Float.parseFloat(s);
	}
}
