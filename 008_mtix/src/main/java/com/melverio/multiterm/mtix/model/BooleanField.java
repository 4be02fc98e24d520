/*
 * Field that stores a boolean as the text true or false, and offers a localized label for either
 * value.
 */
package com.melverio.multiterm.mtix.model;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.message.LocMessage;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;

public class BooleanField extends Field {

    /**
     * Picks one of two message keys by value and returns that key's localized text.
     */
    public static String getBooleanLocalizedText(boolean value) {
        return (new LocMessage(BooleanField.class, value ? "BooleanField.2" : "BooleanField.3", null)).getMessage();
    }

    public BooleanField(SchemaTag schemaTag) {
        this(schemaTag, null);
    }

    public BooleanField(SchemaTag schemaTag, PersistanceTag persistanceTag) {
        super(schemaTag, persistanceTag);
    }

    /**
     * Boolean.valueOf yields true only for the text true in any letter case; null, empty or any
     * other text reads as false.
     */
    public final boolean getBooleanValue()
            throws MelverioException {
        return Boolean.valueOf(getValue());
    }

    public final void setBooleanValue(boolean value)
            throws MelverioException {
        setValue(String.valueOf(value));
    }
}
