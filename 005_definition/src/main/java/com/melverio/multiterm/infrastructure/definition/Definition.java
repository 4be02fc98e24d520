package com.melverio.multiterm.infrastructure.definition;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;

import java.io.Writer;

/**
 * This interface represents the definition structure. The root level holds
 * the structure and each sub-level represents an object defined in structure.
 */
public interface Definition {

    /**
     * Returns the definition level with the specified id, or <code>null</code>.
     */
    public DefinitionLevel getDefinitionLevelById(int id);

    /**
     * Returns the definition root level.
     *
     * @return root level
     */
    public DefinitionLevel getRootLevel();

    /**
     * Writes the definition to the given writer.
     *
     * @param writer target writer
     * @throws MelverioException exception
     */
    public void save(Writer writer) throws MelverioException;

    /**
     * Stores definition root level.
     *
     * @param rootLevel root level
     */
    public void setRootLevel(DefinitionLevel rootLevel);

    /**
     * Update history information.
     * 
     * @throws MelverioException 
     */
    public void updateHistoryInfo(HistoryInfo info) throws MelverioException;
}
