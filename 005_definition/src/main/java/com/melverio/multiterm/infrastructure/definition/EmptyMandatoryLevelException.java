package com.melverio.multiterm.infrastructure.definition;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;

/** 
 *  Exception containing information about a level that must not be empty. 
 */
public class EmptyMandatoryLevelException extends MelverioException {

    /**
     * Constructs new EmptyMandatoryLevelException with given
     * name of level as parameter.
     * 
     * @param levelName The name of the level
     */
    public EmptyMandatoryLevelException(String levelName) {
        // The level name is the only message argument, filled into the keyed message.
        super(EmptyMandatoryLevelException.class, "EmptyMandatoryLevelException.1",
            new String[] { levelName });
    }

}
