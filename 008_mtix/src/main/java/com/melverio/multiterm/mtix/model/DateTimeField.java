/*
 * Field whose text value is a date: setDate stores the text form of an MtDate, getDate parses it
 * back, and setValue checks any non-empty text by parsing it first.
 */
package com.melverio.multiterm.mtix.model;

import com.melverio.multiterm.infrastructure.core.MtDate;
import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.util.StringHelper;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;

public class DateTimeField extends Field {
    public DateTimeField(SchemaTag schemaTag) {
        this(schemaTag, null);
    }

    public DateTimeField(SchemaTag schemaTag, PersistanceTag persistanceTag) {
        super(schemaTag, persistanceTag);
    }

    public final MtDate getDate()
            throws MelverioException {
        return MtDate.asDate(getValue());
    }

    public final void setDate(MtDate date)
            throws MelverioException {
        setValue(date.toString());
    }

    public void setValue(String value)
            throws MelverioException {
        // The parse result is discarded; parsing runs only so that any exception from
        // MtDate.asDate propagates before super.setValue stores anything. Empty text skips the
        // check.
        if (!StringHelper.isEmpty(value))
            MtDate.asDate(value);

        super.setValue(value);
    }
}
