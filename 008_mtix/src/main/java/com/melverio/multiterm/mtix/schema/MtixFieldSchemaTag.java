/*
 * Describes a data field whose schema element holds a DESCRIP child. The field name is the first
 * value under that child's type attribute element. The field type picks which model class backs
 * the field's levels. Document nodes match when their first DESCRIP descendant carries the same
 * type. Enumeration fields get the picklist subclass through getInstance.
 */
package com.melverio.multiterm.mtix.schema;

import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceRoot;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;
import com.melverio.multiterm.mtix.constants.MtixFieldTypes;
import com.melverio.multiterm.mtix.constants.MtixTags;
import com.melverio.multiterm.mtix.model.BooleanField;
import com.melverio.multiterm.mtix.model.DateTimeField;
import com.melverio.multiterm.mtix.model.MultimediaField;
import com.melverio.multiterm.mtix.model.NumberField;
import com.melverio.multiterm.mtix.model.PicklistField;
import com.melverio.multiterm.mtix.model.TextField;
import com.melverio.multiterm.mtix.persistance.MtixFieldPersistanceTag;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MtixFieldSchemaTag extends AbstractMtixSchemaTag implements FieldSchemaTag
{
	static public SchemaTag getInstance(Element xmlSchemaTagElement)
	{
		// The helper is bound to the schema element only to read the field type. The returned tag
		// is a fresh instance with no element set, and an ENUMERATION type yields a
		// MtixPicklistFieldSchemaTag.
		MtixFieldSchemaTag helper = new MtixFieldSchemaTag();
		helper.setSchemaTagElement(xmlSchemaTagElement);
		String fieldType = MtixSchemaHelper.getElementType(helper.getKeyElement());
		if (MtixFieldTypes.ENUMERATION.equals(fieldType))
		{
			return new MtixPicklistFieldSchemaTag();
		}

		return new MtixFieldSchemaTag();
	}

	public MtixFieldSchemaTag()
	{}

	public PersistanceLevel createPersistanceLevel(PersistanceTag persistanceTag)
	{
		// Each known type maps to one model class; for example, a DATE type gives a DateTimeField.
		// Any other type returns null.
		String fieldType = MtixSchemaHelper.getElementType(getKeyElement());
		if (MtixFieldTypes.DATE.equals(fieldType))
		{
			return new DateTimeField(this, persistanceTag);
		}
		else if (MtixFieldTypes.STRING.equals(fieldType))
		{
			return new TextField(this, persistanceTag);
		}
		else if (MtixFieldTypes.FILE.equals(fieldType))
		{
			return new MultimediaField(this, persistanceTag);
		}
		else if (MtixFieldTypes.BOOLEAN.equals(fieldType))
		{
			return new BooleanField(this, persistanceTag);
		}
		else if (MtixFieldTypes.NUMBER.equals(fieldType))
		{
			return new NumberField(this, persistanceTag);
		}
		else if (MtixFieldTypes.ENUMERATION.equals(fieldType))
		{
			return new PicklistField(this, persistanceTag);
		}
		return null;
	}

	public PersistanceTag createPersistanceTag(Node persistanceTagNode, PersistanceRoot persistanceRoot)
	{
		return new MtixFieldPersistanceTag(persistanceTagNode, this, persistanceRoot);
	}

	public String[] getChildrenExclusionList()
	{
		return new String[]{MtixTags.DESCRIP_TAG};
	}

	public String getFieldName()
	{
		Element typeElement = MtixSchemaHelper.getNamedAttribute(getKeyElement(), MtixTags.TYPE_ATTRIBUTE);
		// Needs at least one value under the type attribute element, or the index read throws; any
		// further values are ignored.
		return MtixSchemaHelper.getElementValues(typeElement)[0];
	}

	public boolean isXrefEnabled()
	{
		Element typeElement = MtixSchemaHelper.getNamedChild(getKeyElement(), MtixTags.XREF);
		// Cross-references are on whenever an XREF child exists, whatever that child contains.
		return (typeElement != null);
	}

	public boolean isKeepHistory()
	{
		Element keyElement = getKeyElement();
		String keepHistory = keyElement.getAttribute(MtixTags.HISTORY_ATTRIBUTE);
		// When the key element's own attribute is empty, the setting is taken from its parent
		// element. If that is empty too, history is kept.
		if (keepHistory.length() == 0)
		{
			Element parentElement = (Element)keyElement.getParentNode();
			if (parentElement != null)
			{
				keepHistory = parentElement.getAttribute(MtixTags.HISTORY_ATTRIBUTE);
			}
		}

		return keepHistory.equals("") || MtixSchemaHelper.isTrueValue(keepHistory);
	}

	public boolean appearOnce()
	{
		return false;
	}

	protected Element createPersistanceTagNodeInternal(Document document)
	{
		// The new node is a DESCRIPGRP wrapping one DESCRIP whose text is the default value and
		// whose type is the field name. This is the same shape isSchemaTagOfInternal looks for.
		Element elem = document.createElement(MtixTags.DESCRIPGRP_TAG);
		Element subElement = document.createElement(MtixTags.DESCRIP_TAG);
		Node valueNode = document.createTextNode(getDefaultValue());
		subElement.appendChild(valueNode);
		subElement.setAttribute(MtixTags.TYPE_ATTRIBUTE, getFieldName());
		elem.appendChild(subElement);

		return elem;
	}

	protected boolean equalsInternal(SchemaTag oSchemaTag)
	{
		// The other tag must be a MtixFieldSchemaTag or the cast throws. Two fields are equal when
		// their names match exactly.
		MtixFieldSchemaTag oHelper = (MtixFieldSchemaTag)oSchemaTag;
		if (!getFieldName().equals(oHelper.getFieldName()))
		{
			return false;
		}

		return true;
	}

	protected Element getKeyElement()
	{
		return MtixSchemaHelper.getNamedChild(getSchemaTagElement(), MtixTags.DESCRIP_TAG);
	}

	protected Element getOccurencesParentElement()
	{
		return MtixSchemaHelper.getNamedAttribute(getKeyElement(), MtixTags.TYPE_ATTRIBUTE);
	}

	protected boolean isSchemaTagOfInternal(Node xmlNode)
	{
		Element xmlElement = (Element)xmlNode;
		// getElementsByTagName searches all descendants in document order, so a DESCRIP nested
		// deeper still counts. A node with none gives null here, and the next line throws.
		Element descripTag = (Element)xmlElement.getElementsByTagName(MtixTags.DESCRIP_TAG).item(0);
		String name = descripTag.getAttribute(MtixTags.TYPE_ATTRIBUTE);

		return getFieldName().equals(name);
	}
}
