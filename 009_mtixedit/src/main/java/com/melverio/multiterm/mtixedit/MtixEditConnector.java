package com.melverio.multiterm.mtixedit;

import com.melverio.multiterm.infrastructure.xmledit.EditConnector;

import org.w3c.dom.Document;

/**
 * Adds search and merge. HttpEditConnector sends these to the server and LocalEditConnector sends
 * them to page script functions.
 */
public interface MtixEditConnector 
    extends EditConnector
{
    /**
     * Searches the given index.
     * 
     * @param query
     * @param sourceIndex
     * @param maxHits
     * @param returnIds
     * @return
     */
    public abstract String[] search(
        String query,
        String sourceIndex,
        int maxHits, 
        boolean returnIds);

    /**
     * Merge the entry with one with the given id.
     * @param content
     * @param entryId
     * @return
     */
    public abstract Document merge (
        String content,
        String entryId);
}
