package com.melverio.multiterm.mtix.persistance;

import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.mtix.XrefException;
import com.melverio.multiterm.mtix.model.Href;

/**
 * Persistance tag interface for Hrefs
 */
public interface HrefPersistanceTag extends PersistanceTag
{

    /**
     * Append a href object to the href list.
     * @param href
     * @throws XrefException
     */
    void addHref(final Href href) throws XrefException;

    /**
     * Modify an existing href object by id.
     * @param index
     * @param href
     * @throws XrefException
     */
    void modifyHref(final int index, final Href href) throws XrefException;

    /**
     * Remove a href object by id.
     * @param index
     * @throws XrefException
     */
    void removeHref(final int index) throws XrefException;

    /**
     * Retrieves a specific href based on an id, then returns it.
     * @param index
     * @return
     * @throws XrefException
     */
    Href getHref(final int index) throws XrefException;

}
