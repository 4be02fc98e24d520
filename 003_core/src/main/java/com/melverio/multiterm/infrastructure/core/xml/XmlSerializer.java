package com.melverio.multiterm.infrastructure.core.xml;

import java.io.IOException;
import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

/**
 * Writes a DOM element with its whole subtree as XML text.
 */
public class XmlSerializer
{
	/**
	 * Writes the element as it stands: no indenting and no trimming, so mixed content is kept.
	 * No XML declaration is written.
	 */
	public static void serializeWithXerces(Element element, Writer writer) throws IOException
	{
		try
		{
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(element), new StreamResult(writer));
		}
		catch (TransformerException e)
		{
			throw new IOException(e.getMessage(), e);
		}
	}
}
