package com.melverio.multiterm.infrastructure.definition.persistance.xml;

import com.melverio.multiterm.infrastructure.definition.persistance.DefaultPersistanceRoot;
import com.melverio.multiterm.infrastructure.definition.persistance.DefaultPersistanceTag;

import org.w3c.dom.Document;

/**
 * Customized persistance root. Contains the node of the document element,
 * and it supports retrieving the global id of records.
 *
 */
public class DefaultXmlPersistanceRoot extends DefaultPersistanceRoot implements XmlPersistanceRoot {

    private int _nextGlobalId = 0;

    /**
     * @see com.melverio.multiterm.infrastructure.definition.persistance.xml.XmlPersistanceRoot#getNextGlobalId()
     */
    public int getNextGlobalId() {
        // Post-increment: the first call returns 0, then 1, 2 and so on; each root instance keeps
        // its own count.
        return _nextGlobalId++;
    }

    /**
     * @see com.melverio.multiterm.infrastructure.definition.persistance.xml.XmlPersistanceRoot#getOwnerDocument()
     */
    public Document getOwnerDocument() {
        // getRoot() must return a DefaultPersistanceTag, or this cast throws ClassCastException.
        return ((DefaultPersistanceTag)getRoot()).getXmlNode().getOwnerDocument();
    }

}
