package com.melverio.multiterm.infrastructure.xmledit;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.definition.DefinitionInfo;

import org.w3c.dom.Document;

/**
 * Connects editing process of entry in browser with server/client application.
 * 
 */
public interface EditConnector {
    /**
     * @return Definition information about current Data source.
     * @throws MelverioException
     *             if the definition information cannot be retrieved.
     */
    public DefinitionInfo getDefinitionInfo() throws MelverioException;

    /**
     * Returns document containing an entry in XML format.
     */
    public Document getEntryDocument();

    /**
     * Returns document containing definition information in XML format.
     */
    public Document getSchemaDocument();

    /**
     * Renders HTML layout used in browser.
     * 
     * @param entryXml String containing XML description of entry definition.
     * 
     * @return String containing HTML code of entry definition.
     */
    public String renderLayout(String entryXml);

    /**
     * Saves the entry to the database.
     * 
     * @param entryXml Entry document containing the entry data
     * @return true if the entry was saved successfully
     */
    public boolean saveEntry(String entryXml);
    
    /**
     * Close the entry form.
     */
    public void closeEntry();
}
