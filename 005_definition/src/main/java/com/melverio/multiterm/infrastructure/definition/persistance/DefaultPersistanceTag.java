package com.melverio.multiterm.infrastructure.definition.persistance;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.util.StringHelper;
import com.melverio.multiterm.infrastructure.core.xml.XmlSerializer;
import com.melverio.multiterm.infrastructure.definition.persistance.xml.DefaultXmlPersistanceRoot;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;
import com.melverio.multiterm.infrastructure.definition.schema.xml.AbstractXmlSchemaTag;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base class holding the common code for all PersistanceTag implementations
 */
public class DefaultPersistanceTag
	implements PersistanceTag
{
	/**
	 * Attribute holding the global id of the xml node
	 */
	public final static String ID_ATTRIBUTE = "id";


	/**
	 * -1 marks an id not yet assigned; getGlobalId draws the real one lazily from the persistance
	 * root.
	 */
	private int _globalId = -1;

	/**
	 * The root xml node with tag name equal to getSchemaTag().getName()
	 */
	private Node _xmlNode;

	private PersistanceRoot _persistanceRoot;

	private SchemaTag _schemaTag;
	
	/**
	 * Edit attribute names are the letter plus a suffix, and their values are a space, the letter
	 * and a suffix. For mandatory the pair is mn=" mn" and mv=" mv". They are editing hints only,
	 * and save strips them.
	 */
	public static final String MANDATORY_ATTRIBUTE = "m";
	public static final String MANDATORY_VALUE = " m";

	public static final String MULTIPLE_ATTRIBUTE = "u";
	public static final String MULTIPLE_VALUE = " u";

	public static final String READONLY_ATTRIBUTE = "r";
	public static final String READONLY_VALUE = " r";
	
	public static final String EDITABLE_ATTRIBUTE = "e";
	public static final String EDITABLE_VALUE = " e";

	public static final String NAME_ATTRIBUTE_SUFFIX = "n";
	public static final String CONTENT_ATTRIBUTE_SUFFIX = "v";
	
	public static final String NAME_VALUE_SUFFIX = "n";
	public static final String CONTENT_VALUE_SUFFIX = "v";
	
	/**
	 * Constructor
	 * @param xmlNode
	 *   The root xml node in persistance xml tree to be mapped
	 */
	public DefaultPersistanceTag(Node xmlNode, SchemaTag schemaTag, PersistanceRoot persistanceRoot)
	{
		_schemaTag = schemaTag;
		_persistanceRoot = persistanceRoot;
		_xmlNode = xmlNode;
		// Tags built without a root, as getChildrenShallow builds them, never get an id attribute,
		// since getGlobalId needs the root.
		if (_persistanceRoot != null)
		{
			// only set global id attribute if there is valid persistance root
			setGlobalIdAttribute();
		}

		// xmlNode must be an Element and schemaTag must be non-null, or this throws.
		setEditAttributes();
 	}

	/**
	 * @see PersistanceTag#addChild(PersistanceTag)
	 */
	public void addChild(PersistanceTag pt)
	{
		addChildInternal(pt);
	}

	/**
	 * Physically erase the child from the underlying persistance XML tree.
	 * @param erasedChild
	 *   The child to be erased
	 */
	public void eraseChild(DefaultPersistanceTag erasedChild)
	{
		removeChildInternal(erasedChild);
	}

	/**
	 * Side effect: child elements the schema cannot map are removed from the XML tree, not just
	 * skipped. Returns null only if getXmlChildren does.
	 */
	public final List getChildren()
	{
		List xmlChildren = getXmlChildren();
		if (xmlChildren == null)
			return null;

		// children that are not defined in the schema are removed from the xml tree
		Iterator it = xmlChildren.iterator();
		List children = new ArrayList();
        List notDefinedChildren = new ArrayList(); // to remove the children after the children loading.
		while (it.hasNext())
		{
			Element childXmlNode = (Element) it.next();
			PersistanceTag childTag = getXmlSchemaTag().createChildPersistanceTag(childXmlNode, getPersistanceRoot());
			if (childTag == null)
			{
                notDefinedChildren.add(childXmlNode);
			}
			else
			{
				children.add(childTag);
			}
        }
        
        // Removal waits until every child is mapped, so mapping always sees the unaltered child
        // list.
        it = notDefinedChildren.iterator();
        while (it.hasNext()) {
            Element el = (Element) it.next();
            this.getXmlNode().removeChild(el);
        }
		return children;
	}
	
	/**
	 * shallow build without persistance root, skipping children marked as deleted
	 */
	public List getChildrenShallow()
	{
		List xmlChildren = this.getXmlChildren();
		if (xmlChildren == null)
			return null;
		
		Iterator it = xmlChildren.iterator();
		List children = new ArrayList();
		while (it.hasNext())
		{
			Element childXmlNode = (Element) it.next();
			// With a null root these tags get no id attribute, and getGlobalId on them throws.
			// Unmapped children are skipped but, unlike in getChildren, left in the tree.
			PersistanceTag pt = this.getXmlSchemaTag().createChildPersistanceTag(childXmlNode, null);
			if (pt != null && !pt.hasDeleteAttribute())
				children.add(pt);
		}
		
		return children;		
	}
	
	/**
	 * Whether the xml node carries a "delete" attribute
	 */
	public boolean hasDeleteAttribute()
	{
		// Only the presence of "delete" counts; its value is ignored.
		if (_xmlNode.hasAttributes() && _xmlNode.getAttributes().getNamedItem("delete") != null)
		{
			return true;
		}
	
		return false;
	}

	public int getGlobalId()
	{
		if (_globalId == -1)
		{
			// Requires a root that is a DefaultXmlPersistanceRoot; a null root or any other type
			// throws here. Once drawn, the id stays fixed for this tag.
			_globalId = ((DefaultXmlPersistanceRoot) getPersistanceRoot()).getNextGlobalId();
		}

		return _globalId;
	}
	
	public PersistanceRoot getPersistanceRoot()
	{
		return _persistanceRoot;
	}

	public SchemaTag getSchemaTag()
	{
		return _schemaTag;
	}

	/**
	 * @see PersistanceTag#getValue()
	 */
	public String getValue()
		throws MelverioException
	{
		return getValueInternal();
	}

	/**
	 * Get the underlying xml node
	 * @return
	 */
	public Node getXmlNode()
	{
		return _xmlNode;
	}

	/**
	 * @see PersistanceTag#insertChild(PersistanceTag, PersistanceTag)
	 */
	public void insertChild(PersistanceTag child, PersistanceTag referenceChild)
	{
		insertChildInternal(child, referenceChild);
	}

	/**
	 * @see PersistanceTag#moveChild(PersistanceTag, PersistanceTag)
	 */
	public void moveChild(PersistanceTag child, PersistanceTag referenceChild)
	{
		// Remove from existing parent
		removeChildInternal(child);

		// The child must currently sit directly under this tag, or the DOM removal throws. A null
		// reference appends the child at the end.
		if (referenceChild != null)
		{
			// Now insert in the reference parent
			insertChildInternal(child, referenceChild);
		}
		else
		{
			addChildInternal(child);
		}
	}

	/**
	 * @see PersistanceTag#read()
	 */
	public boolean read()
	{
		// If the value is empty and there is a default value, write out the default value
		if (StringHelper.isEmpty(getValueInternal()))
		{
			// Reached only with an empty current value, so an existing value is never replaced by
			// the default.
			String defaultValue = getSchemaTag().getDefaultValue();
			if (!StringHelper.isEmpty(defaultValue))
			{
				setValueInternal(defaultValue);
			}
		}
		
		return true;
	}

	/**
	 * @see PersistanceTag#removeChild(PersistanceTag)
	 */
	public void removeChild(PersistanceTag child)
	{
		removeChildInternal(child);
	}
	
	// remove the edit attributes of each child
	public void removeChildrenEditAttributes()
	{
		// Each child's removeEditAttributes recurses, so this clears the whole subtree.
		// getChildren also prunes unmapped elements on the way.
		for (Iterator i = getChildren().iterator(); i.hasNext();)
		{
			DefaultPersistanceTag tag = (DefaultPersistanceTag) i.next();
			tag.removeEditAttributes();
		}		
	}
	
	/**
	 * @see PersistanceTag#save(Writer)
	 */
	public void save(Writer writer)
		throws MelverioException
	{
		// remove the temp edit attrbites and 
		// save the data to persisted file
		this.removeEditAttributes();
		// The edit attributes of the whole subtree were removed first, so they are not written
		// out.
		try
		{
			writer.write(toString());		
		}
		catch (IOException e)
		{
			throw new MelverioException("DefaultPersistanceTag.1", e);
		}
	}

	/**
	 * @see PersistanceTag#setValue(String)
	 */
	public void setValue(String value)
		throws MelverioException
	{
		setValueInternal(value);
	}
	
	public void setReadOnly(boolean readOnly)
	{
		// Passing false does not clear a read-only mark that is already set.
		if (readOnly)
			setReadOnlyAttribute();
	}
	
	/**
	 * @see PersistanceTag#getDisplayName()
	 */
	public String getDisplayName()
	{
		Element elem = getValueElement();
		
		String type = "";
		
		// The base getValueElement returns null, so the name here is "" unless a subclass supplies
		// the element.
		if (elem != null && elem.hasAttribute("type"))
		{
			type = elem.getAttribute("type");
		}
		
		return type;
	}

	public String toString()
	{
		StringWriter stringWriter = new StringWriter();

		try
		{
			XmlSerializer.serializeWithXerces((Element)_xmlNode, stringWriter);
			stringWriter.close();
		}
		catch (IOException e1)
		{
			// this should never happen
			e1.printStackTrace();
		}

		return stringWriter.toString();
	}


	protected void addChildInternal(PersistanceTag child)
	{
		DefaultPersistanceTag xmlPersistanceTag = (DefaultPersistanceTag) child;
		// Child must be a DefaultPersistanceTag whose node belongs to the same document.
		// appendChild moves the node if it already has a parent.
		xmlPersistanceTag._xmlNode = _xmlNode.appendChild(xmlPersistanceTag._xmlNode);
	}

	/**
	 * Get the value from the value node of the current persistance tag.
	 * @return
	 */
	protected final String getValueInternal()
	{
		Node valueNode = getValueNode();
		// Null when the tag has no value node, as in this base class.
		return (valueNode == null) ? null : valueNode.getNodeValue();
	}

	/**
	 * sub class implement this method
	 * only the text node holding the internal value is returned
	 * not a clone of it; so change the node value will change internal value
	 * @return
	 */
	protected Node getValueNode()
	{
		// The base has no value node. Subclasses that hold values must override this, since
		// setValueInternal dereferences the result.
		return null;
	}

	protected Node getValueNode(Node parentNode)
	{
		// Get the first text node or create one if it does not exist
		Node valueNode = parentNode.getFirstChild();
		
		// Does not exist. create the one
		if (valueNode == null || valueNode.getNodeType() != Node.TEXT_NODE)
		{
			// A missing or non-text first child gets an empty text node inserted before it, so the
			// value always sits first. When that first child is an xref element, the new node
			// holds a single space.
			valueNode = parentNode.getOwnerDocument().createTextNode("");

			if (parentNode.getFirstChild() != null && parentNode.getFirstChild().getNodeName().equals("xref"))
			{
				valueNode.setNodeValue(" ");
			}
			
			if (valueNode == null)
				valueNode = parentNode.appendChild(valueNode);
			else
				valueNode = parentNode.insertBefore(valueNode, parentNode.getFirstChild());
		}

		return valueNode;
	}
	
	protected Element getValueElement()
	{
		return null;
	}
	
	/**
	 * @return
	 *   Return the XML children corresponding to the xml node associated with the object
	 */
	protected List getXmlChildren()
	{
		NodeList childNodes = this.getXmlNode().getChildNodes();
		List xmlChildren = new ArrayList();

		String[] data = this.getXmlSchemaTag().getChildrenExclusionList();
		// A null exclusion list excludes nothing. Only element nodes are kept, so text and comment
		// nodes never become children.
		List exclusionList = data != null ? Arrays.asList(data) : new ArrayList();

		int count = childNodes.getLength();
		for (int ind = 0; ind < count; ind++)
		{
			Node xmlChild = childNodes.item(ind);

			if (xmlChild.getNodeType() == Node.ELEMENT_NODE && (!exclusionList.contains(xmlChild.getNodeName())))
			{
				xmlChildren.add(xmlChild);
			}
		}

		return xmlChildren;
	}
	
	protected Element getXmlElement()
	{
		return (Element) getXmlNode();
	}
	
	protected void insertChildInternal(PersistanceTag child, PersistanceTag refChild)
	{	
		DefaultPersistanceTag xmlRefChild = (DefaultPersistanceTag) refChild;
		DefaultPersistanceTag xmlPersistanceTag = (DefaultPersistanceTag) child;

		// refChild's node must be a direct child of this node. The stored node is the one the DOM
		// returns.
		xmlPersistanceTag._xmlNode = _xmlNode.insertBefore(xmlPersistanceTag.getXmlNode(), xmlRefChild.getXmlNode());
	}

	protected void removeChildInternal(PersistanceTag child)
	{
		DefaultPersistanceTag xmlPersistanceTag = (DefaultPersistanceTag) child;
		_xmlNode.removeChild(xmlPersistanceTag.getXmlNode());
	}
	
	/**
	 * Set the value on the value node of the current persistance tag.
	 * @param value
	 */
	protected final void setValueInternal(String value)
	{
		Node valueNode = getValueNode();
		// Throws NullPointerException when getValueNode returns null.
		valueNode.setNodeValue(value);
	}
	
	private AbstractXmlSchemaTag getXmlSchemaTag()
	{
		// All the schema tag related to concrete persistance tag should be of type AbstractXmlSchemaTag
		return (AbstractXmlSchemaTag) this.getSchemaTag();
	}
	
	private void removeEditAttributes()
	{
		Element xmlElem = (Element) _xmlNode;
		xmlElem.removeAttribute(MANDATORY_ATTRIBUTE+NAME_ATTRIBUTE_SUFFIX);
		xmlElem.removeAttribute(MANDATORY_ATTRIBUTE+CONTENT_ATTRIBUTE_SUFFIX);
		xmlElem.removeAttribute(MULTIPLE_ATTRIBUTE+NAME_ATTRIBUTE_SUFFIX);
		xmlElem.removeAttribute(MULTIPLE_ATTRIBUTE+CONTENT_ATTRIBUTE_SUFFIX);
		xmlElem.removeAttribute(READONLY_ATTRIBUTE+NAME_ATTRIBUTE_SUFFIX);
		xmlElem.removeAttribute(READONLY_ATTRIBUTE+CONTENT_ATTRIBUTE_SUFFIX);
		xmlElem.removeAttribute(EDITABLE_ATTRIBUTE+NAME_ATTRIBUTE_SUFFIX);
		xmlElem.removeAttribute(EDITABLE_ATTRIBUTE+CONTENT_ATTRIBUTE_SUFFIX);
		removeChildrenEditAttributes();
	}
	
	private void setEditAttributes()
	{
		Element xmlElem = (Element) _xmlNode;
		
		if (getSchemaTag().isMandatory())
		{
			xmlElem.setAttribute(MANDATORY_ATTRIBUTE+NAME_ATTRIBUTE_SUFFIX, MANDATORY_VALUE + NAME_VALUE_SUFFIX);
			xmlElem.setAttribute(MANDATORY_ATTRIBUTE+CONTENT_ATTRIBUTE_SUFFIX, MANDATORY_VALUE + CONTENT_VALUE_SUFFIX);
		}
		
		if (getSchemaTag().isMultiple())
		{
			xmlElem.setAttribute(MULTIPLE_ATTRIBUTE+NAME_ATTRIBUTE_SUFFIX, MULTIPLE_VALUE + NAME_VALUE_SUFFIX);
			xmlElem.setAttribute(MULTIPLE_ATTRIBUTE+CONTENT_ATTRIBUTE_SUFFIX, MULTIPLE_VALUE + CONTENT_VALUE_SUFFIX);
		}
		
		if (getSchemaTag().isReadOnly())
		{
			setReadOnlyAttribute();
		}	
		
		if (getSchemaTag().isEditable())
		{
			xmlElem.setAttribute(EDITABLE_ATTRIBUTE+NAME_ATTRIBUTE_SUFFIX, EDITABLE_VALUE + NAME_VALUE_SUFFIX);
			xmlElem.setAttribute(EDITABLE_ATTRIBUTE+CONTENT_ATTRIBUTE_SUFFIX, EDITABLE_VALUE + CONTENT_VALUE_SUFFIX);
		}
	}
	
	private void setReadOnlyAttribute()
	{
		Element xmlElem = (Element) _xmlNode;
		xmlElem.setAttribute(READONLY_ATTRIBUTE+NAME_ATTRIBUTE_SUFFIX, READONLY_VALUE + NAME_VALUE_SUFFIX);
		xmlElem.setAttribute(READONLY_ATTRIBUTE+CONTENT_ATTRIBUTE_SUFFIX, READONLY_VALUE + CONTENT_VALUE_SUFFIX);
	}
	
	private void setGlobalIdAttribute()
	{
		Element xmlElem = (Element) _xmlNode;
		xmlElem.setAttribute(ID_ATTRIBUTE,  String.valueOf(getGlobalId()));
	}
}
