/*
 * Level holding an entry class number as text, with a localized display name and a read that is
 * skipped for local termbases.
 */
package com.melverio.multiterm.mtix.model;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.message.LocMessage;
import com.melverio.multiterm.infrastructure.definition.Definition;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;
import com.melverio.multiterm.mtix.definition.AbstractMtixPersistanceLevel;
import com.melverio.multiterm.mtix.definition.MtixDefinition;

public class EntryClass extends AbstractMtixPersistanceLevel {
    public EntryClass(SchemaTag schemaTag) {
        this(schemaTag, null);
    }

    public EntryClass(SchemaTag schemaTag, PersistanceTag persistanceTag) {
        super(schemaTag, persistanceTag);
    }

    public void checkMultimediaField() {
    }

    /**
     * Integer.parseInt throws NumberFormatException when the stored text is null or not a decimal
     * integer; after setEntryClass(3), this returns 3.
     */
    public final int getEntryClass()
            throws MelverioException {
        return Integer.parseInt(getValue());
    }

    public final String getName() {
        return (new LocMessage(getClass(), "SystemField.1", null)).getMessage();
    }

    /**
     * Returns false without reading anything when the definition is a local termbase. The cast
     * throws ClassCastException for a definition that is not a MtixDefinition.
     */
    public boolean read(Definition definition)
            throws MelverioException {
        MtixDefinition mtixDefinition = (MtixDefinition)definition;
        if (mtixDefinition.isLocalTermbase())
            return false;
        else
            return super.read(definition);
    }

    public final void setEntryClass(int entryClass)
            throws MelverioException {
        setValue(String.valueOf(entryClass));
    }
}
