package com.melverio.multiterm.mtix.model;

import com.melverio.multiterm.infrastructure.definition.DefinitionLevelListIterator;

/**
 * When the fields are accessed (iterated) on the index definition level, the fields that
 * are returned must be instances of the field definition level interface. Therefore, this
 * interface extends the DefinitionLevelListIterator interface.
 */
public interface FieldListIterator extends DefinitionLevelListIterator
{
    /**
    * Returns the next Field in the iteration.
    *
    * @return the next field in the iteration
    */
    public Field nextField ();
}
