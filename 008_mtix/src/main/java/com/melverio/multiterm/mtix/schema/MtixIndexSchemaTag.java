/*
 * Describes one search index, identified by an index name and a locale read from a LANGUAGE child
 * of the schema. getInstances expands one schema element into a tag per listed index. Document
 * nodes match when their first LANGUAGE descendant carries the same name and locale.
 */
package com.melverio.multiterm.mtix.schema;

import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;
import com.melverio.multiterm.mtix.constants.MtixTags;
import com.melverio.multiterm.mtix.model.Index;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MtixIndexSchemaTag extends AbstractMtixSchemaTag implements IndexSchemaTag
{
	static public List getInstances(Element xmlSchemaTagElement)
	{
		MtixIndexSchemaTag helper = new MtixIndexSchemaTag();
		helper.setSchemaTagElement(xmlSchemaTagElement);
		// Types and languages are paired by position: types {A, B} with languages {x, y} give the
		// tags (A, x) and (B, y). The language list must be at least as long as the type list or
		// the loop throws; extra languages are ignored.
		Element typeElement = MtixSchemaHelper.getNamedAttribute(helper.getKeyElement(), MtixTags.TYPE_ATTRIBUTE);
		Element languageElement = MtixSchemaHelper.getNamedAttribute(helper.getKeyElement(), MtixTags.LANG_ATTRIBUTE);
		String[] indexTypes = MtixSchemaHelper.getElementValues(typeElement);
		String[] indexLanguages = MtixSchemaHelper.getElementValues(languageElement);
		List schemaHelpers = new ArrayList();
		for(int i=0; i < indexTypes.length; i++)
		{
			MtixIndexSchemaTag index = new MtixIndexSchemaTag();
			index.setIndexName(indexTypes[i]);
			index.setIndexLocale(indexLanguages[i]);
			schemaHelpers.add(index);
		}

		return schemaHelpers;
	}

	private String _indexLocale;

	private String _indexName;

	private MtixIndexSchemaTag()
	{}

	public PersistanceLevel createPersistanceLevel(PersistanceTag persistanceTag)
	{
		return new Index(this, persistanceTag);
	}

	public String[] getChildrenExclusionList()
	{
		// Names the LANGUAGE child that createPersistanceTagNodeInternal places under the
		// LANGUAGEGRP node.
		return new String[]{MtixTags.LANGUAGE_TAG};
	}

	public String getIndexLocale()
	{
		return _indexLocale;
	}

	public String getIndexName()
	{
		return _indexName;
	}

	public boolean isEditable()
	{
		return false;
	}

	/**
	 * Fixed to false and final, so the multiple attribute in the schema is never read for index
	 * tags.
	 */
	public final boolean isMultiple()
	{
		return false;
	}

	public final boolean appearOnce()
	{
		return false;
	}

	public void setIndexLocale(String indexLocale)
	{
		_indexLocale = indexLocale;
	}

	public void setIndexName(String indexName)
	{
		_indexName = indexName;
	}

	protected Element createPersistanceTagNodeInternal(Document document)
	{
		// The new node has no text; the name and locale live only in the LANGUAGE child's
		// attributes.
		Element elem = document.createElement(MtixTags.LANGUAGEGRP_TAG);
		Element subElem = document.createElement(MtixTags.LANGUAGE_TAG);
		subElem.setAttribute(MtixTags.TYPE_ATTRIBUTE, getIndexName());
		subElem.setAttribute(MtixTags.LANG_ATTRIBUTE, getIndexLocale());
		elem.appendChild(subElem);

		return elem;
	}

	protected boolean equalsInternal(SchemaTag oSchemaTag)
	{
		// Compares both name and locale with case, while isSchemaTagOfInternal ignores case. So
		// two tags can both match the same node yet not be equal here.
		MtixIndexSchemaTag oHelper = (MtixIndexSchemaTag)oSchemaTag;
		if (!getIndexName().equals(oHelper.getIndexName()))
		{
			return false;
		}

		if (!getIndexLocale().equals(oHelper.getIndexLocale()))
		{
			return false;
		}

		return true;
	}

	protected Element getKeyElement()
	{
		return MtixSchemaHelper.getNamedChild(getSchemaTagElement(), MtixTags.LANGUAGE_TAG);
	}

	protected Element getOccurencesParentElement()
	{
		return MtixSchemaHelper.getNamedAttribute(getKeyElement(), MtixTags.TYPE_ATTRIBUTE);
	}

	protected boolean isSchemaTagOfInternal(Node xmlNode)
	{
		Element xmlElement = (Element)xmlNode;
		// Takes the first LANGUAGE among all descendants. A node without one gives null, and the
		// following attribute read throws.
		Element languageTag = (Element)xmlElement.getElementsByTagName(MtixTags.LANGUAGE_TAG).item(0);
		String name = languageTag.getAttribute(MtixTags.TYPE_ATTRIBUTE);
		String locale = languageTag.getAttribute(MtixTags.LANG_ATTRIBUTE);

		return getIndexName().equalsIgnoreCase(name) && getIndexLocale().equalsIgnoreCase(locale);
	}
}
