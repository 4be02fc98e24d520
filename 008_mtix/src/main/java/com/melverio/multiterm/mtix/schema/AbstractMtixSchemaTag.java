/*
 * Gives MTIX schema tags their shared behaviour. Each tag reads its name, id, default value and
 * flags from attributes of its schema element, and it builds persistance tags and levels for the
 * document nodes it matches. A node is matched first by node name and then by the subclass hook
 * isSchemaTagOfInternal. A parent tag hands each child node to the first of its children that
 * matches. Subclasses choose where keys and occurrence flags live by overriding getKeyElement and
 * getOccurencesParentElement, and they build new empty nodes in createPersistanceTagNodeInternal.
 */
package com.melverio.multiterm.mtix.schema;

import com.melverio.multiterm.infrastructure.core.xml.ParserHelper;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceRoot;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.persistance.xml.XmlPersistanceRoot;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;
import com.melverio.multiterm.infrastructure.definition.schema.xml.AbstractXmlSchemaTag;
import com.melverio.multiterm.mtix.constants.MtixTags;
import com.melverio.multiterm.mtix.persistance.MtixPersistanceTag;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

abstract public class AbstractMtixSchemaTag extends AbstractXmlSchemaTag
{

	protected boolean isSchemaTagOfInternal(Node xmlNode)
	{
		return true;
	}

	/**
	 * Children are tried in list order, and the first one whose isSchemaTagOf accepts the node
	 * builds the tag, so when two children overlap the earlier one wins. Returns null when none
	 * match. Every child must be an AbstractXmlSchemaTag or the cast throws.
	 */
	public PersistanceTag createChildPersistanceTag(Node xmlNode, PersistanceRoot persistanceRoot)
	{
		Iterator iter = getChildren().iterator();
		while(iter.hasNext())
		{
			AbstractXmlSchemaTag xmlSchemaTag = (AbstractXmlSchemaTag)iter.next();
			if (xmlSchemaTag.isSchemaTagOf(xmlNode))
			{
				return xmlSchemaTag.createPersistanceTag(xmlNode, persistanceRoot);
			}
		}
		return null;
	}

	public boolean isSchemaTagOf(Node xmlNode)
	{
		// The name check runs first, so the subclass hooks, which cast the node and search inside
		// it, only see nodes with this tag's element name.
		if (xmlNode.getNodeName().equals(getName()) == false)
		{
			return false;
		}

		return isSchemaTagOfInternal(xmlNode);
	}

	public PersistanceLevel createPersistanceLevel()
	{
		return createPersistanceLevel((PersistanceTag)null);
	}

	public String[] getChildrenExclusionList()
	{
		return null;
	}

	public PersistanceTag createPersistanceTag(Node persistanceTagNode, PersistanceRoot persistanceRoot)
	{
		return new MtixPersistanceTag(persistanceTagNode, this, persistanceRoot);
	}

	/**
	 * Create a new persistance tag of this type (without any children)
	 * @param persistanceRoot The root of the persistance tags tree
	 * @return The persistnace tag
	 */
	public PersistanceTag createPersistanceTag(PersistanceRoot persistanceRoot)
	{
		// The root must be an XmlPersistanceRoot or the cast throws. The new node is passed to the
		// same overload used for existing nodes, so subclass overrides of that overload apply to
		// both.
		Document document = ((XmlPersistanceRoot)persistanceRoot).getOwnerDocument();
		Node xmlNode = createPersistanceTagNodeInternal(document);
		return createPersistanceTag(xmlNode, persistanceRoot);
	}

	protected abstract Element createPersistanceTagNodeInternal(Document document);

	protected List createSchemaTagsInternal(Element xmlSchemaTagElement)
	{
		return MtixSchemaTagFactory.createInstances(xmlSchemaTagElement);
	}

	protected boolean equalsInternal(SchemaTag oSchemaTag)
	{
		return true;
	}

	/**
	 * By default the key element is the schema element itself. Field, history and index tags point
	 * it at a child instead, which moves where getDefaultValue, isReadOnly and isKeepHistory read
	 * their attributes.
	 */
	protected Element getKeyElement()
	{
		return getSchemaTagElement();
	}

	protected Element getOccurencesParentElement()
	{
		return getKeyElement();
	}

	protected List getXmlChildren()
	{
		return ParserHelper.getNamedChildren(getSchemaTagElement(), MtixTags.ELEMENT_TYPE);
	}
	/**
	 * The default value of the schema tag
	 * @return
	 */
	public final String getDefaultValue()
	{
		String defaultValue = getKeyElement().getAttribute(MtixTags.DEFAULT_VALUE_ATTRIBUTE);
		return defaultValue != null ? defaultValue : "";
	}

	/**
	 * The id of the tag definition
	 * @return
	 */
	public final int getId()
	{
		return MtixSchemaHelper.getElementId(this.getSchemaTagElement());
	}

	/**
	 * The name of the tag
	 * @return
	 */
	public final String getName()
	{
		return MtixSchemaHelper.getElementName(this.getSchemaTagElement());
	}

	private Element getLevelElement()
	{
		// The mandatory and multiple flags come from the level element found under the occurrences
		// parent, which defaults to the key element.
		Element keyElement = getOccurencesParentElement();
		return MtixSchemaHelper.getLevelElement(keyElement);
	}

	/**
	 * Is this tag mandatory (i.e. minOccurs can only be one)
	 * @return
	 */
	public boolean isMandatory()
	{
		Element levelElement = getLevelElement();
		String minOccurs = levelElement.getAttribute(MtixTags.MANDATORY_ATTRIBUTE);
		return MtixSchemaHelper.isTrueValue(minOccurs);
	}

	/**
	 * Can serveral instances of this tag exist
	 * @return
	 */
	public boolean isMultiple()
	{
		Element levelElement = getLevelElement();
		String maxOccurs = levelElement.getAttribute(MtixTags.MULTIPLE_ATTRIBUTE);
		return !MtixSchemaHelper.isTrueValue(maxOccurs);
	}

	/**
	 * Can this tag's persistance tag instances be changed manually
	 * @return
	 */
	public boolean isReadOnly()
	{
		// A tag that is not editable is read-only whatever its attribute says, so the attribute is
		// not read for such tags.
		if (isEditable() == false)
		{
			return true;
		}

		Element keyElement = getKeyElement();
		String readOnly = keyElement.getAttribute(MtixTags.READONLY_ATTRIBUTE);
		return MtixSchemaHelper.isTrueValue(readOnly);
	}

	public boolean isKeepHistory()
	{
		Element keyElement = getKeyElement();
		String keepHistory = keyElement.getAttribute(MtixTags.HISTORY_ATTRIBUTE);
		// An absent or empty history attribute counts as keeping history. History is off only when
		// the attribute holds a non-empty value that isTrueValue rejects.
		return keepHistory.equals("") || MtixSchemaHelper.isTrueValue(keepHistory);
	}

	/**
	 * Are instances of the related persistance tag (if exist) considered editable elements
	 * @return
	 */
	public boolean isEditable()
	{
		return true;
	}
}
