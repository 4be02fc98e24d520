/*
 * Level holding an entry id as text, with a localized display name and an int view of the value.
 */
package com.melverio.multiterm.mtix.model;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.message.LocMessage;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;
import com.melverio.multiterm.mtix.definition.AbstractMtixPersistanceLevel;

public class EntryId extends AbstractMtixPersistanceLevel {
    public EntryId(SchemaTag schemaTag) {
        this(schemaTag, null);
    }

    public EntryId(SchemaTag schemaTag, PersistanceTag persistanceTag) {
        super(schemaTag, persistanceTag);
    }

    public void checkMultimediaField() {
    }

    /**
     * Integer.parseInt throws NumberFormatException when the stored text is null or not a decimal
     * integer, so a level with no value cannot be read this way.
     */
    public final int getEntryId()
            throws MelverioException {
        return Integer.parseInt(getValue());
    }

    public final String getName() {
        return (new LocMessage(getClass(), "EntryIdField.1", null)).getMessage();
    }
}
