package com.melverio.multiterm.infrastructure.definition;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;

/**
 * This class is thrown when a definition level is already assigned to a parent level.
 */
public class AlreadyAssignedException extends MelverioException {

    /**
     * Constructor for AlreadyAssignedException.
     */
    public AlreadyAssignedException() {

        // Passes no message arguments.
        super(AlreadyAssignedException.class, "AlreadyAssignedException.1", null);
    }
}
