package com.melverio.multiterm.mtix.model;

import com.melverio.multiterm.infrastructure.definition.DefinitionLevelListIterator;

/**
 * When the terms are accessed (iterated) on the index definition level, the terms that are
 * returned must be instances of the term definition level interface. Therefore, this
 * interface extends the DefinitionLevelListIterator interface.
 */
public interface TermListIterator extends DefinitionLevelListIterator
{
    /**
    * Returns the next Term in the iteration.
    *
    * @return the next term in the iteration
    */
    public Term nextTerm ();
}
