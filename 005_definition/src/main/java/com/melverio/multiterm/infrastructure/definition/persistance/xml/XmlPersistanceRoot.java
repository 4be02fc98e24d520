package com.melverio.multiterm.infrastructure.definition.persistance.xml;

import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceRoot;

import org.w3c.dom.Document;

/**
 * Root of an XML-backed persistance tree, handing out record ids and exposing the DOM document it
 * belongs to.
 */
public interface XmlPersistanceRoot extends PersistanceRoot {

    /**
     * Returns the next global id.
     */
    public int getNextGlobalId();

    /**
     * Returns the owner document.
     */
    public Document getOwnerDocument();
}
