package com.melverio.multiterm.infrastructure.xmledit;

/**
 * Contains string constants used to support editor infrastructure.
 * 
 */
public class Constants {

    /**
     * Xml element with this name contains entry document when editing entries
     * in browser
     */
    public static final String ENTRY_XML_KEY = "entryXml";
}
