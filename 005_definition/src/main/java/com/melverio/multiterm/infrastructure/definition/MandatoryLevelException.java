package com.melverio.multiterm.infrastructure.definition;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;

/** 
 * Exception used when an object is needed by another but doesn't exist.
 */
public class MandatoryLevelException extends MelverioException {

    /**
     * Constructs new MandatoryLevelException.
     */
    public MandatoryLevelException() {

        // Passes no message arguments.
        super(MandatoryLevelException.class, "MandatoryLevelException.1", null);
    }

}
