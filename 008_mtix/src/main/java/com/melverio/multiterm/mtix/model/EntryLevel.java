/*
 * Entry level carrying indexes, terms and fields, named by a localized message.
 */
package com.melverio.multiterm.mtix.model;

import com.melverio.multiterm.infrastructure.core.message.LocMessage;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;

public class EntryLevel extends AbstractPersistanceLevelWithIndexes {
    public EntryLevel(SchemaTag schemaTag) {
        this(schemaTag, null);
    }

    public EntryLevel(SchemaTag schemaTag, PersistanceTag persistanceTag) {
        super(schemaTag, persistanceTag);
    }

    public final String getName() {
        return (new LocMessage(getClass(), "DefaultEntry.1", null)).getMessage();
    }

    /**
     * Counts as modified when its child structure changed or its own value did; the value check is
     * skipped once the structure check is true.
     */
    public boolean isModified() {
        return super.isModifiedChildrenStructure() || isModifiedValue();
    }
}
