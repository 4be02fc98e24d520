package com.melverio.multiterm.infrastructure.definition;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;

/**
 * Exception thrown when operation cannot be be performed due to read only
 * access to definition
 */
public class ReadOnlyException extends MelverioException {

    /**
     * Constructor for ReadOnlyException.
     */
    public ReadOnlyException() {

        // Passes no message arguments.
        super(ReadOnlyException.class, "ReadOnlyException.1", null);
    }
}
