/*
 * Holds the root persistance tag of a stored document. The reader sets it after building the root
 * tag, and getRoot returns it. It stays null until setRoot is called, and a later setRoot replaces
 * it.
 */
package com.melverio.multiterm.infrastructure.definition.persistance;

public abstract class DefaultPersistanceRoot implements PersistanceRoot {
    
    private PersistanceTag _root;
    
    /**
     * @return
     * @see com.melverio.multiterm.infrastructure.definition.persistance.PersistanceRoot#getRoot()
     */
    public PersistanceTag getRoot() {
        return _root;
    }
    
    /**
     * @param persistanceTag
     * @see com.melverio.multiterm.infrastructure.definition.persistance.PersistanceRoot#setRoot(com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag)
     */
    public void setRoot(PersistanceTag persistanceTag) {
        _root = persistanceTag;
    }
}
