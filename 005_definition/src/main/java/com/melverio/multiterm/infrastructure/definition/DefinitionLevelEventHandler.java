package com.melverio.multiterm.infrastructure.definition;

/**
 * Method names here must match the strings AbstractDefinitionLevel looks up by reflection.
 */
public interface DefinitionLevelEventHandler {

    /**
     * On sub-level added event handler.
     * 
     * @see DefinitionLevel#registerEventHandler(DefinitionLevelEventHandler)
     */
    public void onSubLevelAdded(DefinitionLevel level);

    /**
     * On sub-level removed event handler.
     * 
     * @see DefinitionLevel#registerEventHandler(DefinitionLevelEventHandler)
     */
    public void onSubLevelRemoved(DefinitionLevel level);
}
