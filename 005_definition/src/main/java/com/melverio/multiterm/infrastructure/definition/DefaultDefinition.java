package com.melverio.multiterm.infrastructure.definition;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;

import java.io.Writer;

/**
 * The definition structure. The root level holds the structure and
 * each sub-level represents an object.
 *
 * This class provides the base implementation.
 */
public class DefaultDefinition implements Definition {

    private DefinitionLevel _rootLevel;

    /* (non-Javadoc)
     * @see com.melverio.multiterm.infrastructure.definition.Definition#getDefinitionLevelById(int)
     */
    public DefinitionLevel getDefinitionLevelById(int id) {
        // Requires a root level to be set. The search visits the root first, then children
        // depth-first.
        return getMatchingDefinitionLevel(_rootLevel, id);
    }

    /* (non-Javadoc)
     * @see com.melverio.multiterm.infrastructure.definition.Definition#getRootLevel()
     */
    public DefinitionLevel getRootLevel() {

        return _rootLevel;
    }

    /* (non-Javadoc)
     * @see com.melverio.multiterm.infrastructure.definition.Definition#save(java.io.Writer)
     */
    public void save(Writer writer) throws MelverioException {

        // Delegates the whole tree to the root level. A null root throws NullPointerException.
        _rootLevel.save(writer);
    }

    /**
     * Stores definition root level.
     *
     * @param rootLevel root level
     */
    public void setRootLevel(DefinitionLevel rootLevel) {

        _rootLevel = rootLevel;
    }

    /**
     * Returns string representation of this definition.
     *
     * @return String definition
     */
    public String toString() {
        return _rootLevel.toString();
    }

    /* (non-Javadoc)
     * @see com.melverio.multiterm.infrastructure.definition.Definition#updateHistoryInfo(HistoryInfo)
     */
    public void updateHistoryInfo(HistoryInfo info)
        throws MelverioException {
        getRootLevel().updateHistoryInfo(info);
	}

	private DefinitionLevel getMatchingDefinitionLevel(DefinitionLevel definitionLevel, int id) {
	    // Pre-order search: the first level in depth-first order with this global id wins, even if
	    // later levels share the id.
	    if (definitionLevel.getGlobalId() == id) {
	    	return definitionLevel;
	    }
	    
	    DefinitionLevelListIterator iterator = definitionLevel.getLevelListIterator();
		while (iterator.hasNext()) {
			DefinitionLevel childDefinitionLevel = 
				getMatchingDefinitionLevel(iterator.nextLevel(), id);
			// A null result means this subtree has no match, so the search continues with the next
			// sibling.
			if (childDefinitionLevel != null) {
				return childDefinitionLevel;
			}
		}
		return null;
	}
}
