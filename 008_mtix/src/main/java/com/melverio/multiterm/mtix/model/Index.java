package com.melverio.multiterm.mtix.model;

import com.melverio.multiterm.infrastructure.definition.persistance.DefaultPersistanceTag;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;
import com.melverio.multiterm.mtix.schema.IndexSchemaTag;

import org.w3c.dom.Element;

/**
 * An index definition level represents the duplicate version of the index schema level.
 * All data manipulation of the index schema level is done via the attributes of the index
 * definition level because the index definition level holds the current values.
 */
public class Index extends AbstractPersistanceLevelWithTerms
{
    /**
     * Name of the XML attribute on the index element that marks it bidirectional.
     */
    public static final String BIDI_ATTRIBUTE = "bidi";
    /**
     * Only value ever written for the bidi attribute. isBidi ignores the value anyway.
     */
    public static final String BIDI_TRUE_VALUE = "true";

    /**
     * An index may be removed only when the definition's remove list names it.
     */
    private boolean _removable = false;

    /**
    * Instantiates an index definition level with its corresponding index schema tag.
    *
    * @param schemaTag index schema tag that is mutated
    */
    public Index (SchemaTag schemaTag)
    {
        this (schemaTag, null);
    }

    /**
    * Instantiates an index definition level with its corresponding index schema tag and a
    * index persistance tag. This will load the index definition level with data from
    * that corresponding persistance tag.
    *
    * @param schemaTag      index schema tag that is mutated
    * @param persistanceTag index persistance tag that will load attribute data for this
    *                       level
    */
    public Index (SchemaTag schemaTag, PersistanceTag persistanceTag)
    {
        super (schemaTag, persistanceTag);
    }

    /**
    * Gets the locale of this level from the corresponding index schema tag.
    *
    * @return locale of this level's index schema tag
    */
    public final String getLocale ()
    {
        IndexSchemaTag ischemaTag = (IndexSchemaTag) getSchemaTag ();
        return ischemaTag.getIndexLocale ();
    }

    /**
    * Gets the name of this level from the corresponding index schema tag.
    *
    * @return name of this level's index schema tag
    */
    public final String getName ()
    {
        IndexSchemaTag ischemaTag = (IndexSchemaTag) getSchemaTag ();
        return ischemaTag.getIndexName ();
    }

    /**
     * Bidi is decided by whether the attribute is present, not by its value. An element carrying
     * bidi="false" still reports true.
     */
    public boolean isBidi ()
    {
        // Requires a DefaultPersistanceTag backed by a DOM Element; any other tag or node type
        // fails the cast with ClassCastException.
        DefaultPersistanceTag dp = (DefaultPersistanceTag) getPersistanceTag ();
        Element index = (Element) dp.getXmlNode ();
        // getAttribute yields an empty string, not null, for a missing attribute
        return index.hasAttribute (BIDI_ATTRIBUTE);
    }

    public boolean isRemovable ()
    {
        return _removable;
    }

    public void setRemovable (boolean isRemovable)
    {
        _removable = isRemovable;
    }

    public void setBidi (boolean isBidi)
    {
        DefaultPersistanceTag dp = (DefaultPersistanceTag) getPersistanceTag ();
        Element index = (Element) dp.getXmlNode ();
        if (isBidi)
        {
            // Writes the attribute directly onto the index element, so the change lives in the
            // persisted DOM rather than in this object.
            index.setAttribute (BIDI_ATTRIBUTE, BIDI_TRUE_VALUE);
        }
        else
        {
            if (index.getAttribute (BIDI_ATTRIBUTE) != null)
            {
                index.removeAttribute (BIDI_ATTRIBUTE);
            }
        }
    }
}
