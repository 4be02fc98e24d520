package com.melverio.multiterm.infrastructure.definition;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;

/**
 * Exception used when an object is being deleted that is needed by another object.
 * 
 */
public class MandatoryLevelDeleteException extends MelverioException {

    /**
     * Constructs new MandatoryLevelDeleteException.
     */
    public MandatoryLevelDeleteException() {
		// Passes no message arguments.
		super(MandatoryLevelDeleteException.class, "MandatoryLevelDeleteException.1", null);    
	}

}
