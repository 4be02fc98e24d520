package com.melverio.multiterm.mtix.model;

import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;
import com.melverio.multiterm.mtix.NoXrefSupportException;
import com.melverio.multiterm.mtix.XrefException;
import com.melverio.multiterm.mtix.persistance.ClinkPersistanceTag;
import com.melverio.multiterm.mtix.persistance.HrefPersistanceTag;
import com.melverio.multiterm.mtix.persistance.XrefPersistanceTag;
import com.melverio.multiterm.mtix.schema.FieldSchemaTag;

/**
 * A generic container level for nested ref levels.
 * Ref levels include xrefs, hrefs, and clinks.
 */
public class RefContainer extends Field
{
    /**
    * Instantiates a ref container definition level with its corresponding field schema 
    * tag.
    *
    * @param schemaTag field schema tag that is mutated
    */
    public RefContainer (SchemaTag schemaTag)
    {
        this (schemaTag, null);
    }

    /**
    * Instantiates a ref container definition level with its corresponding field schema 
    * tag and a field persistance tag. This will load the ref container definition level 
    * with data from that corresponding persistance tag.
    *
    * @param schemaTag      field schema tag that is mutated
    * @param persistanceTag field persistance tag that will load attribute data for this
    *                       level
    */
    public RefContainer (SchemaTag schemaTag, PersistanceTag persistanceTag)
    {
        super (schemaTag, persistanceTag);
    }

    /**
    * Adds a new xref to this field or xref boundary field.
    *
    * @param xref xref to be added
    *
    * @exception NoXrefSupportException this field was not defined to support xrefs
    * @exception XrefException thrown if there is a problem adding the xref
    */
    public void addXref (Xref xref)
    throws NoXrefSupportException, XrefException
    {
        // Checked before the cast so a field without xref support fails with
        // NoXrefSupportException, not ClassCastException, and nothing is changed.
        verifyXrefSupport ();
        XrefPersistanceTag xp = (XrefPersistanceTag) getPersistanceTag ();
        xp.addXref (xref);
    }

    /**
    * Adds a new href to this field or xref boundary field.
    *
    * @param href href to be added
    *
    * @exception NoXrefSupportException this field was not defined to support xrefs
    * @exception XrefException thrown if there is a problem adding the href
    */
    public void addHref (Href href)
    throws NoXrefSupportException, XrefException
    {
        // Hrefs are gated by the same xref flag as xrefs.
        verifyXrefSupport ();
        HrefPersistanceTag hp = (HrefPersistanceTag) getPersistanceTag ();
        hp.addHref (href);
    }

    /**
    * Adds a new clink to this field or xref boundary field.
    *
    * @param clink clink to be added
    *
    * @exception NoXrefSupportException this field was not defined to support xrefs
    * @exception XrefException thrown if there is a problem adding the clink
    */
    public void addClink (Clink clink)
    throws NoXrefSupportException, XrefException
    {
        // Clinks are gated by the same xref flag as xrefs.
        verifyXrefSupport ();
        ClinkPersistanceTag cp = (ClinkPersistanceTag) getPersistanceTag ();
        cp.addClink (clink);
    }

    /**
    * Gets an xref from this field or xref boundary field.
    *
    * @param index index of the xref to be returned
    *
    * @return Xref at the specified index
    *
    * @exception NoXrefSupportException this field was not defined to support xrefs
    * @exception XrefException thrown if there is a problem getting the xref
    */
    public Xref getXref (int index)
    throws NoXrefSupportException, XrefException
    {
        // Index bounds are not checked here; handling of an out-of-range index is up to the
        // persistance tag.
        verifyXrefSupport ();
        XrefPersistanceTag xp = (XrefPersistanceTag) getPersistanceTag ();
        return xp.getXref (index);
    }

    /**
    * Gets an href from this field or xref boundary field.
    *
    * @param index index of the href to be returned
    *
    * @return Href at the specified index
    *
    * @exception NoXrefSupportException this field was not defined to support xrefs
    * @exception XrefException thrown if there is a problem getting the href
    */
    public Href getHref (int index)
    throws NoXrefSupportException, XrefException
    {
        verifyXrefSupport ();
        HrefPersistanceTag hp = (HrefPersistanceTag) getPersistanceTag ();
        return hp.getHref (index);
    }

    /**
    * Gets an clink from this field or xref boundary field.
    *
    * @param index index of the clink to be returned
    *
    * @return Clink at the specified index
    *
    * @exception NoXrefSupportException this field was not defined to support xrefs
    * @exception XrefException thrown if there is a problem getting the clink
    */
    public Clink getClink (int index)
    throws NoXrefSupportException, XrefException
    {
        verifyXrefSupport ();
        ClinkPersistanceTag cp = (ClinkPersistanceTag) getPersistanceTag ();
        return cp.getClink (index);
    }

    /**
    * Modifies an xref at a specified index.
    *
    * @param index index of the xref to be modified
    *
    * @exception NoXrefSupportException this field was not defined to support xrefs
    * @exception XrefException thrown if there is a problem modifying the xref
    */
    public void modifyXref (int index, Xref xref)
    throws NoXrefSupportException, XrefException
    {
        // The index refers to the existing xref being replaced; the check runs before anything is
        // modified.
        verifyXrefSupport ();
        XrefPersistanceTag xp = (XrefPersistanceTag) getPersistanceTag ();
        xp.modifyXref (index, xref);
    }

    /**
    * Modifies an href at a specified index.
    *
    * @param index index of the href to be modified
    *
    * @exception NoXrefSupportException this field was not defined to support xrefs
    * @exception XrefException thrown if there is a problem modifying the href
    */
    public void modifyHref (int index, Href href)
    throws NoXrefSupportException, XrefException
    {
        verifyXrefSupport ();
        HrefPersistanceTag hp = (HrefPersistanceTag) getPersistanceTag ();
        hp.modifyHref (index, href);
    }

    /**
    * Modifies an clink at a specified index.
    *
    * @param index index of the clink to be modified
    *
    * @exception NoXrefSupportException this field was not defined to support xrefs
    * @exception XrefException thrown if there is a problem modifying the clink
    */
    public void modifyClink (int index, Clink clink)
    throws NoXrefSupportException, XrefException
    {
        verifyXrefSupport ();
        ClinkPersistanceTag cp = (ClinkPersistanceTag) getPersistanceTag ();
        cp.modifyClink (index, clink);
    }

    /**
    * Removes an xref from the field or xref boundary field at a specified index.
    *
    * @param index index of the xref to be removed
    *
    * @exception NoXrefSupportException this field was not defined to support xrefs
    * @exception XrefException thrown if there is a problem removing the xref
    */
    public void removeXref (int index)
    throws NoXrefSupportException, XrefException
    {
        // Verification happens first, so an unsupported field is never partly modified.
        verifyXrefSupport ();
        XrefPersistanceTag xp = (XrefPersistanceTag) getPersistanceTag ();
        xp.removeXref (index);
    }

    /**
    * Removes an href from the field or xref boundary field at a specified index.
    *
    * @param index index of the href to be removed
    *
    * @exception NoXrefSupportException this field was not defined to support xrefs
    * @exception XrefException thrown if there is a problem removing the href
    */
    public void removeHref (int index)
    throws NoXrefSupportException, XrefException
    {
        verifyXrefSupport ();
        HrefPersistanceTag hp = (HrefPersistanceTag) getPersistanceTag ();
        hp.removeHref (index);
    }

    /**
    * Removes an clink from the field or xref boundary field at a specified index.
    *
    * @param index index of the clink to be removed
    *
    * @exception NoXrefSupportException this field was not defined to support xrefs
    * @exception XrefException thrown if there is a problem removing the clink
    */
    public void removeClink (int index)
    throws NoXrefSupportException, XrefException
    {
        verifyXrefSupport ();
        ClinkPersistanceTag cp = (ClinkPersistanceTag) getPersistanceTag ();
        cp.removeClink (index);
    }

    /**
     * Verifies if xref support is enabled for the field definition.
     * @throws NoXrefSupportException if the field definition does not support xrefs
     */
    private void verifyXrefSupport ()
    throws NoXrefSupportException
    {
        // Reads the schema definition, not the stored data. Support is fixed per field schema tag,
        // regardless of what refs the data already holds.
        FieldSchemaTag fdef = (FieldSchemaTag) getSchemaTag ();
        if (!fdef.isXrefEnabled ())
        {
            throw new NoXrefSupportException ();
        }
    }
}
