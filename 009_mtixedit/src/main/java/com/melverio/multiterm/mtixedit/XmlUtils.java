package com.melverio.multiterm.mtixedit;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.exception.MelverioRuntimeException;
import com.melverio.multiterm.infrastructure.core.xml.DomLoader;
import com.melverio.multiterm.infrastructure.core.xml.XmlSerializer;
import com.melverio.multiterm.mtix.constants.MtixTags;

import java.io.IOException;
import java.io.StringWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Place to implement xml dom manipulations.
 * 
 */
public class XmlUtils 
{	
	/**
	 * Set specified default entry class into loaded entry.
	 * @param entryXml xml of loaded entry
	 * @param defaultEntryClassId specified default entry class
	 * @return modified entry xml of given one
	 */
	public static String setDefaultEntryClass(String entryXml, int defaultEntryClassId)
	{
		Document entryDoc;
		try
		{
			entryDoc = DomLoader.loadDocument(entryXml, null, null);
			Element xmlRoot = entryDoc.getDocumentElement();
			// Only the first "system" element under the root is used, whatever its type attribute.
			Element system = (Element)xmlRoot.getElementsByTagName("system").item(0);
			
			if (system == null)
			{
				// An id of 0 means no entry class: no element is added and an existing one is
				// removed.
				if (defaultEntryClassId != 0)
				{
					system = entryDoc.createElement("system");
					system.setAttribute(MtixTags.TYPE_ATTRIBUTE, MtixTags.ENTRY_CLASS);
					// a new element has no text child yet
					system.appendChild(entryDoc.createTextNode(String.valueOf(defaultEntryClassId)));
					// The new element becomes the root's first child.
					xmlRoot.insertBefore(system, xmlRoot.getFirstChild());
				}
			}
			else
			{
				if (defaultEntryClassId != 0)
				{
					// The element's text becomes the id, whether it had text or was empty.
					system.setTextContent(String.valueOf(defaultEntryClassId));
				}
				else
				{
					system.getParentNode().removeChild(system);
				}
			}

			StringWriter writer = new StringWriter();
			try
			{
				// Serialises the document element as the entry root.
				XmlSerializer.serializeWithXerces(xmlRoot, writer);
				
				writer.close();
			}
			catch (IOException e)
			{
				throw new MelverioRuntimeException("XmlUtils.1", e);
			}

			return writer.toString();
		}
		catch (MelverioException e)
		{
			throw new MelverioRuntimeException("XmlUtils.1", e);
		}
	}
	
	/**
	 * Gets entry id value from entry element of given entry xml.
	 * @param entry given entry xml
	 * @return value of entry id
	 */
	public static Integer getEntryId(String entry)
	{
		Document entryDoc;
		try
		{
			entryDoc = DomLoader.loadDocument(entry, null, null);
			Element xmlRoot = entryDoc.getDocumentElement();
			Element conceptElement = (Element)xmlRoot.getElementsByTagName(MtixTags.CONCEPT_TAG).item(0);
			String entryId = conceptElement.getFirstChild().getNodeValue();
			// For example, a concept element containing "12" gives 12. Any failure gives null,
			// including bad XML, no concept element, an empty concept element or non-numeric text.
			return Integer.valueOf(entryId);
		}
		catch (MelverioException e)
		{
			return null;
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
