package com.melverio.multiterm.mtix.persistance;

import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.mtix.XrefException;
import com.melverio.multiterm.mtix.model.Clink;

/**
 * Persistance tag interface for Clinks
 */
public interface ClinkPersistanceTag extends PersistanceTag
{

    /**
     * Append a clink object to the clink list.
     * @param clink
     * @throws XrefException
     */
    void addClink(final Clink clink) throws XrefException;

    /**
     * Modify an existing clink object by id.
     * @param index
     * @param clink
     * @throws XrefException
     */
    void modifyClink(final int index, final Clink clink) throws XrefException;

    /**
     * Removes a specific clink object by id.
     * @param index
     * @throws XrefException
     */
    void removeClink(final int index) throws XrefException;

    /**
     * Retrieves a specific clink based on the clink id, and returns it.
     * @param index
     * @return
     * @throws XrefException
     */
    Clink getClink(final int index) throws XrefException;

}
