package com.melverio.multiterm.infrastructure.definition.persistance;

/**
 * <b>Persistance Root</b> object, which represents the root object holding the tree of persistance tags of the model.
 * It provides access to the root persistance tag (see 
 * {@link com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag}), which holds
 * the whole tree.
 */
public interface PersistanceRoot
{
	/**
	 * Returns the top tag; the rest of the tree is reached from it through getChildren.
	 */
	PersistanceTag getRoot();
}
