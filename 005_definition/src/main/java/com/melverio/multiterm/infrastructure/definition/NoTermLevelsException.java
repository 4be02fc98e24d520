package com.melverio.multiterm.infrastructure.definition;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;

/**
 * Exception thrown when the definition has no term levels.
 */
public class NoTermLevelsException extends MelverioException {

    /**
     * Constructor for NoTermLevelsException.
     */
    public NoTermLevelsException() {

        // Passes an empty argument array rather than null.
        super(NoTermLevelsException.class, "NoTermLevelsException.1", new String [0]);
    }
}
