package com.melverio.multiterm.stubs;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.xml.DomLoader;
import com.melverio.multiterm.infrastructure.core.xml.ParserHelper;
import com.melverio.multiterm.infrastructure.core.xml.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringEscapeUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the termbase behind the editor's page and its edit server: a folder holding
 * schema.xml, settings.properties (the user's rights and lists, lists joined with "|") and
 * entries/&lt;entry number&gt;.xml. It searches, merges, saves and lays out entries for real.
 */
public class Termbase
{
	/** The entry a new entry starts from: a concept without a number. */
	public static final String NEW_ENTRY = "<conceptGrp><concept/></conceptGrp>";

	/** Attributes that only the editor writes; a saved entry carries none of them. */
	private static final String[] EDIT_ATTRIBUTES =
		{"id", "update", "multimedia", "bidi", "mn", "mv", "un", "uv", "rn", "rv", "en", "ev"};

	private final File _folder;
	private final Properties _settings = new Properties();

	public Termbase(File folder) throws IOException
	{
		_folder = folder;
		InputStream in = new FileInputStream(new File(folder, "settings.properties"));
		try
		{
			_settings.load(in);
		}
		finally
		{
			in.close();
		}
	}

	public String getSetting(String key)
	{
		return _settings.getProperty(key, "");
	}

	public String[] getList(String key)
	{
		return getSetting(key).split("\\|");
	}

	public boolean isSet(String key)
	{
		return Boolean.valueOf(getSetting(key)).booleanValue();
	}

	public String getSchema() throws IOException
	{
		return read(new File(_folder, "schema.xml"));
	}

	/**
	 * The entry with the given number, or a new entry when the number is empty.
	 */
	public String getEntry(String entryId) throws IOException
	{
		return entryId == null || entryId.length() == 0 ? NEW_ENTRY : read(entryFile(entryId));
	}

	public boolean isFileExists(String path)
	{
		File file = new File(path);
		return (file.isAbsolute() ? file : new File(_folder, path)).isFile();
	}

	/**
	 * Searches the terms of the given index in all entries. A leading "!" asks for terms equal to
	 * the query, otherwise terms that start with it; case is ignored. Gives entry numbers or terms.
	 */
	public List search(String query, String index, int maxHits, boolean returnIds)
		throws IOException, MelverioException
	{
		boolean exact = query.startsWith("!");
		String text = (exact ? query.substring(1) : query).toLowerCase();
		List hits = new ArrayList();
		File[] files = new File(_folder, "entries").listFiles();
		for (int i = 0; files != null && i < files.length && hits.size() < maxHits; i++)
		{
			Element entry = load(read(files[i]));
			Iterator terms = terms(findIndex(entry, index)).iterator();
			while (terms.hasNext() && hits.size() < maxHits)
			{
				String term = (String)terms.next();
				String lower = term.toLowerCase();
				if (exact ? lower.equals(text) : lower.startsWith(text))
				{
					hits.add(returnIds ? text(ParserHelper.getNamedChild(entry, "concept")) : term);
				}
			}
		}
		return hits;
	}

	/**
	 * The stored entry entryId with what content adds to it: its index groups and terms that the
	 * entry lacks, and its entry-level fields whose text the entry lacks.
	 */
	public String merge(String content, String entryId) throws IOException, MelverioException
	{
		Element target = load(read(entryFile(entryId)));
		Element source = clean(load(content));
		// new index groups and fields go before the entry's history
		Node before = ParserHelper.getNamedChild(target, "transacGrp");
		for (Node node = source.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if ("languageGrp".equals(node.getNodeName()))
			{
				Element index = findIndex(target, ((Element)ParserHelper.getNamedChild((Element)node, "language")).getAttribute("type"));
				if (index == null)
				{
					target.insertBefore(target.getOwnerDocument().importNode(node, true), before);
					continue;
				}
				Iterator termGroups = ParserHelper.getNamedChildren((Element)node, "termGrp").iterator();
				while (termGroups.hasNext())
				{
					Element termGroup = (Element)termGroups.next();
					if (!terms(index).contains(text(ParserHelper.getNamedChild(termGroup, "term"))))
					{
						index.appendChild(target.getOwnerDocument().importNode(termGroup, true));
					}
				}
			}
			else if ("descripGrp".equals(node.getNodeName())
				&& target.getTextContent().indexOf(node.getTextContent().trim()) < 0)
			{
				target.insertBefore(target.getOwnerDocument().importNode(node, true), before);
			}
		}
		return serialize(target);
	}

	/**
	 * Saves an entry as the editor sends it: levels marked delete="true" are removed and the
	 * editor's attributes dropped. A new entry gets the next free number. Gives the entry number.
	 */
	public String save(String entryXml) throws IOException, MelverioException
	{
		Element entry = clean(load(entryXml));
		Element concept = ParserHelper.getNamedChild(entry, "concept");
		String entryId = text(concept);
		if (entryId.length() == 0)
		{
			int next = 1;
			File[] files = new File(_folder, "entries").listFiles();
			for (int i = 0; files != null && i < files.length; i++)
			{
				next = Math.max(next, Integer.parseInt(files[i].getName().replace(".xml", "")) + 1);
			}
			entryId = String.valueOf(next);
			concept.setTextContent(entryId);
		}
		Files.write(entryFile(entryId).toPath(), serialize(entry).getBytes("UTF-8"));
		return entryId;
	}

	/**
	 * The HTML of an entry: a block for each element that holds a level, headed by its type, with
	 * the level's id, its text and its links.
	 */
	public String layout(String entryXml) throws MelverioException
	{
		StringBuffer html = new StringBuffer();
		layout(load(entryXml), html);
		return html.toString();
	}

	private void layout(Node node, StringBuffer html)
	{
		if (node.getNodeType() == Node.TEXT_NODE)
		{
			html.append(StringEscapeUtils.escapeHtml(node.getNodeValue().trim().length() == 0 ? "" : node.getNodeValue()));
			return;
		}
		Element element = (Element)node;
		if ("true".equals(element.getAttribute("delete")))
		{
			return;
		}
		boolean link = "xref".equals(element.getNodeName());
		html.append(link ? "<a>" : "<div class=\"" + element.getNodeName() + "\""
			+ (element.hasAttribute("id") ? " id=\"" + element.getAttribute("id") + "\"" : "") + ">");
		if (element.hasAttribute("type"))
		{
			html.append(StringEscapeUtils.escapeHtml(element.getAttribute("type"))).append(": ");
		}
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
		{
			layout(child, html);
		}
		html.append(link ? "</a>" : "</div>");
	}

	private File entryFile(String entryId)
	{
		return new File(new File(_folder, "entries"), Integer.parseInt(entryId.trim()) + ".xml");
	}

	private static Element findIndex(Element entry, String index)
	{
		Iterator groups = ParserHelper.getNamedChildren(entry, "languageGrp").iterator();
		while (groups.hasNext())
		{
			Element group = (Element)groups.next();
			Element language = ParserHelper.getNamedChild(group, "language");
			if (language != null && language.getAttribute("type").equals(index))
			{
				return group;
			}
		}
		return null;
	}

	private static List terms(Element index)
	{
		List terms = new ArrayList();
		if (index != null)
		{
			Iterator groups = ParserHelper.getNamedChildren(index, "termGrp").iterator();
			while (groups.hasNext())
			{
				terms.add(text(ParserHelper.getNamedChild((Element)groups.next(), "term")));
			}
		}
		return terms;
	}

	private static Element clean(Element element)
	{
		NodeList all = element.getElementsByTagName("*");
		List deleted = new ArrayList();
		for (int i = -1; i < all.getLength(); i++)
		{
			Element each = i < 0 ? element : (Element)all.item(i);
			if ("true".equals(each.getAttribute("delete")))
			{
				deleted.add(each);
			}
			for (int j = 0; j < EDIT_ATTRIBUTES.length; j++)
			{
				each.removeAttribute(EDIT_ATTRIBUTES[j]);
			}
		}
		for (Iterator i = deleted.iterator(); i.hasNext();)
		{
			Node node = (Node)i.next();
			if (node.getParentNode() != null)
			{
				node.getParentNode().removeChild(node);
			}
		}
		return element;
	}

	private static String text(Element element)
	{
		return element == null ? "" : element.getTextContent().trim();
	}

	private static Element load(String xml) throws MelverioException
	{
		Document document = DomLoader.loadDocument(xml, null, null);
		return document.getDocumentElement();
	}

	private static String serialize(Element element) throws IOException
	{
		StringWriter writer = new StringWriter();
		XmlSerializer.serializeWithXerces(element, writer);
		return writer.toString();
	}

	private static String read(File file) throws IOException
	{
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}
}
