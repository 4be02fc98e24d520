/*
 * Serializes a DOM tree to XML text by walking it recursively from the given node. The static
 * entry points build an instance holding the indentation unit and start at an empty indent; each
 * element level adds one unit. Attribute values and text go through an escaping step. Text is
 * trimmed and written on its own line, and node types other than element, document and text are
 * skipped with a note on standard error.
 */
package com.melverio.multiterm.infrastructure.core.xml;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * 
 * A class for transforming the Document Object model within to XML.
 * 
 */
public class DomWriter {
	private static String DEFAULT_INDENTATION = "\t";

	/**
	 * Indentation unit appended once per nesting level, e.g. with a tab, a grandchild element
	 * starts with two tabs.
	 */
	private String defaultIndent;

	public static void write(Node node, PrintWriter out) {
		DomWriter writer = new DomWriter(DomWriter.DEFAULT_INDENTATION);
		writer.write(node, "", out);
	}

	public static String writeToString(Node node) throws MelverioException {
		return DomWriter.writeToString(node, DomWriter.DEFAULT_INDENTATION);
	}

	public static String writeToString(Node node, String indentation)
			throws MelverioException {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			PrintWriter out = new PrintWriter(stream);
			DomWriter writer = new DomWriter(indentation);
			writer.write(node, "", out);

			// Closing the writer flushes its buffer into the stream; reading the stream before
			// this could return incomplete text.
			out.close();
			String xmlResult = stream.toString();
			stream.close();

			return xmlResult;
		} catch (Exception e) {
			throw new MelverioException("DomWriter.0", e);
		}
	}

	public DomWriter(String indent) {
		defaultIndent = indent;
	}

	/**
	 * Escapes the five XML special characters, e.g. a<b'c becomes a&lt;b&apos;c; null yields an
	 * empty string.
	 */
	private String fixup(String s) {
		if (s == null)
			return "";
		StringBuffer sb = new StringBuffer();
		int len = s.length();
		for (int i = 0; i < len; i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '\"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
				break;
			}
		}
		return sb.toString();
	}

	private void write(Node node, String indent, PrintWriter out) {
		switch (node.getNodeType()) {
		case Node.ELEMENT_NODE: {
			Element elt = (Element) node;
			out.print(indent + "<" + elt.getTagName());

			NamedNodeMap attrs = elt.getAttributes();
			for (int i = 0; i < attrs.getLength(); i++) {
				Node a = attrs.item(i);
				out.print(" " + a.getNodeName() + "=\""
						+ fixup(a.getNodeValue()) + "\"");
			}

			// Only a childless element is self-closing; one whose children are all blank text
			// still gets an open and close tag with nothing between.
			if (elt.getFirstChild() != null) {
				out.println(">");

				String newindent = indent + defaultIndent;
				for (Node child = elt.getFirstChild(); child != null; child = child
						.getNextSibling())
					write(child, newindent, out);
				out.println(indent + "</" + elt.getTagName() + ">");
			} else {
				out.println("/>");
			}
			break;
		}
		case Node.DOCUMENT_NODE: {
			Document doc = (Document) node;
			out.println("<?xml version='1.0'?>");
			for (Node child = doc.getFirstChild(); child != null; child = child
					.getNextSibling())
				write(child, indent, out);
			break;
		}
		case Node.TEXT_NODE: {
			Text textNode = (Text) node;
			// Surrounding whitespace is dropped, so whitespace-only text between tags produces no
			// output.
			String text = textNode.getData().trim();
			if ((text != null) && (text.length() > 0))
				out.println(indent + fixup(text));
			break;
		}
		default:
			System.err.println("Ignoring node: " + node.getClass().getName());
			break;
		}
	}
}
