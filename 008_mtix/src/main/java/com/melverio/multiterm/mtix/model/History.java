package com.melverio.multiterm.mtix.model;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.message.LocMessage;
import com.melverio.multiterm.infrastructure.definition.HistoryInfo;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;
import com.melverio.multiterm.mtix.constants.HistoryType;
import com.melverio.multiterm.mtix.definition.AbstractMtixPersistanceLevel;
import com.melverio.multiterm.mtix.schema.HistorySchemaTag;

/**
 * A history definition level holds its history info as the text value of its persistance tag. Its
 * type and display name come from the history schema tag.
 */
public class History extends AbstractMtixPersistanceLevel
{
    /**
     * Instantiates a history definition level with its corresponding history schema tag.
     *
     * @param schemaTag history schema tag that is mutated
     */
    public History (SchemaTag schemaTag)
    {
        this (schemaTag, null);
    }

    /**
     * Instantiates a history definition level with its corresponding history schema tag and a
     * field persistance tag. This will load the history definition level with data from
     * that corresponding persistance tag.
     *
     * @param schemaTag      history schema tag that is mutated
     * @param persistanceTag history persistance tag that will load attribute data for this
     *                       level
     */
    public History (SchemaTag schemaTag, PersistanceTag persistanceTag)
    {
        super (schemaTag, persistanceTag);
    }

    /**
     * Requires the schema tag to be a HistorySchemaTag, or the cast throws ClassCastException.
     */
    public HistoryType getHistoryType ()
    {
        HistorySchemaTag tag = (HistorySchemaTag) getSchemaTag ();
        return tag.getHistoryType ();
    }

    public void checkMultimediaField ()
    {
        // do nothing
    }

    public void setHistoryInfo (HistoryInfo historyInfo)
    throws MelverioException
    {
        // Stores the info as its toString text, so it must round-trip through
        // HistoryInfo.fromString in getHistoryInfo. A null historyInfo throws NullPointerException
        // here.
        getPersistanceTag ().setValue (historyInfo.toString ());
    }

    public HistoryInfo getHistoryInfo ()
    throws MelverioException
    {
        return HistoryInfo.fromString (getValue ());
    }

    public final String getName ()
    {
        // ORIGINATION maps to "History.1" and every other history type to "History.2". A null
        // history type throws NullPointerException on equals.
        String id = getHistoryType ().equals (HistoryType.ORIGINATION) ? "History.1" : "History.2";

        // The message key is resolved relative to this class, so subclasses look it up under their
        // own class.
        LocMessage locMsg = new LocMessage (
            getClass (),
            id,
            null
        );

        return locMsg.getMessage ();
    }
}
