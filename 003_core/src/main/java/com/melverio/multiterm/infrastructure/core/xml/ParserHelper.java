package com.melverio.multiterm.infrastructure.core.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Helpers for finding the child elements of a DOM element by name.
 */
public class ParserHelper
{
	/**
	 * Returns the direct child elements with the given tag name, in document order; an empty
	 * list if there are none.
	 */
	public static List getNamedChildren(Element parent, String name)
	{
		List children = new ArrayList();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getNodeName()))
			{
				children.add(node);
			}
		}
		return children;
	}

	/**
	 * Returns the first direct child element with the given tag name, or null.
	 */
	public static Element getNamedChild(Element parent, String name)
	{
		List children = getNamedChildren(parent, name);
		return children.isEmpty() ? null : (Element)children.get(0);
	}
}
