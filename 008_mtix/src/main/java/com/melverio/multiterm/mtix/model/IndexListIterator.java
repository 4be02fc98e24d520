package com.melverio.multiterm.mtix.model;

import com.melverio.multiterm.infrastructure.definition.DefinitionLevelListIterator;

/**
 * When the indexes are accessed (iterated) on the database definition level, the indexes
 * that are returned must be instances of the index definition level interface. Therefore,
 * this interface extends the DefinitionLevelListIterator interface.
 */
public interface IndexListIterator extends DefinitionLevelListIterator
{
    /**
    * Returns the next Index in the iteration.
    *
    * @return the next index in the iteration
    */
    public Index nextIndex ();
}
