package com.melverio.multiterm.mtix.persistance;

import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.mtix.XrefException;
import com.melverio.multiterm.mtix.model.Xref;

/**
 * 
 * Xref Persistance Tag Interface
 * 
 * 
 */
public interface XrefPersistanceTag extends PersistanceTag {

    /**
     * add new Xref
     * 
     * @param xref
     * @throws XrefException
     *             : insert reference failed
     */
    public abstract void addXref(Xref xref) throws XrefException;

    /**
     * get a xref from the DESCRIP element with the index
     * 
     * @param index
     * @return the xref at the index
     */
    public abstract Xref getXref(int index) throws XrefException;

    /**
     * update the xref with the index
     * 
     * @param index
     * @param xref
     */
    public abstract void modifyXref(int index, Xref xref) throws XrefException;

    /**
     * delete the xref with the index
     * 
     * @param index
     */
    public abstract void removeXref(int index) throws XrefException;
}
