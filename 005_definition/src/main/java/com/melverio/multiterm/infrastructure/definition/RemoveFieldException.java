/*
 * Defines an exception with no arguments, for failures to remove a field.
 */
package com.melverio.multiterm.infrastructure.definition;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;

/**
 * Exception for removing fields.
 */
public class RemoveFieldException extends MelverioException
{
    public RemoveFieldException()
    {
        // Every instance passes its own class and the same fixed string to the superclass.
        super(RemoveFieldException.class, "RemoveFieldException.1", null);
    }
}
