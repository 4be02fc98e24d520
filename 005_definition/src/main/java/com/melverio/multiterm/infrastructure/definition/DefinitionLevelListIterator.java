package com.melverio.multiterm.infrastructure.definition;

import java.util.Iterator;

/**
 * Typed variant of Iterator for walking a level's direct sub-levels.
 */
public interface DefinitionLevelListIterator extends Iterator {

	/**
	 * Returns the next definition level in the iteration.
	 */
    public DefinitionLevel nextLevel();

}
