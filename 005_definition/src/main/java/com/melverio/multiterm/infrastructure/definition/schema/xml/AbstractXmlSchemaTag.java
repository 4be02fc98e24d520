package com.melverio.multiterm.infrastructure.definition.schema.xml;

import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceRoot;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * SchemaTag implementation, which delegates the schema to a specific xml element.
 *
 */
public abstract class AbstractXmlSchemaTag implements SchemaTag {

    /**
     * The schema tag xml element delegate.
     */
    private Element _element;

    /**
     * @see Object#equals(Object)
     */
    public boolean equals(Object otherSchemaTag) {
        // Names are compared first, so equalsInternal only sees tags with the same name.
        SchemaTag oSchemaTag = (SchemaTag) otherSchemaTag;
        if  (!getName().equals(oSchemaTag.getName())) {
            return false;
        }
        return equalsInternal(oSchemaTag);
    }

    /**
     * Creates a tag children in the specific schema.
     */
    public final List getChildren() {
        // A null from getXmlChildren is passed on as null, not as an empty list; otherwise each
        // call builds a new list.
        List xmlChildren = getXmlChildren();
        if (xmlChildren == null) {
            return null;
        }
        Iterator iterator = xmlChildren.iterator();
        List schemaTags = new ArrayList();
        while (iterator.hasNext()) {
            // Every entry returned by getXmlChildren must be an Element.
            Element element = (Element) iterator.next();
            // One element may yield several schema tags or none, and every tag it yields gets this
            // element as its delegate.
            List tags = createSchemaTagsInternal(element);
            Iterator tagsIterator = tags.iterator();
            // createSchemaTagsInternal must return only AbstractXmlSchemaTag instances, or the
            // cast below fails.
            while (tagsIterator.hasNext()) {
                ((AbstractXmlSchemaTag)tagsIterator.next()).setSchemaTagElement(element);
            }
            // Tags follow the order of the xml children, and the tags from one element stay
            // together.
            schemaTags.addAll(tags);
        }
        return schemaTags;
    }

    /**
     * Returns the schema tag xml element.
     */
    public Element getSchemaTagElement() {
        return _element;
    }

    /**
     * Sets the schema tag xml element.
     */
    public void setSchemaTagElement(Element element) {
        _element = element;
    }


    /**
     * Creates a PersistanceTag for a child of this schema tag.
     */
    public abstract PersistanceTag createChildPersistanceTag(Node nodeListParent, PersistanceRoot persistanceRoot);

    /**
     * Creates a PersistanceTag from this schema tag within the given persistance root
     * and getting the child nodes from the specified nodeList parent node.
     */
    public abstract PersistanceTag createPersistanceTag(Node nodeListParent, PersistanceRoot persistanceRoot);

    /**
     * Retrieves the exclusion list of names for this schema tag.
     */
    public abstract String[] getChildrenExclusionList();

    /**
     * Indicates if this schema tag is a schema parent of the specified persistance node.
     */
    public abstract boolean isSchemaTagOf(Node node);

    /**
     * Retrieves a list of the most suitable schema tags for the given node.
     */
    protected abstract List createSchemaTagsInternal(Element element);

    /**
     * Indicates if this schema tag is equal to the given one.
     */
    protected abstract boolean equalsInternal(SchemaTag oSchemaTag);

    /**
     * Gets the xml children of this schema tag.
     */
    protected abstract List getXmlChildren();
}
