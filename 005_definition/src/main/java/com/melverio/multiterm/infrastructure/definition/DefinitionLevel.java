package com.melverio.multiterm.infrastructure.definition;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;

import java.io.Writer;

/**
 * This interface defines methods which are required by each level.
 * The interface defines methods needed to manage definition level
 * structure, includes a first level (the root level).
 */
public interface DefinitionLevel {

    /**
     * Adds the new definition level. The method fails if the level
     * is already assigned to a parent level.
     *
     * @param definitionLevel level to add
     * @throws MelverioException Thrown if the level is already assigned or
     *         the level's definition is read only
     */
    public void addLevel(DefinitionLevel definitionLevel)
        throws MelverioException;
        
    /**
     * Returns the level id.
     */
    public int getGlobalId();

	/**
	 * Returns level id (base on 0, for sub-levels).
	 */
    public int getId();

    /**
     * Returns the sub level specified by index. The index must be a
     * non-negative integer less than the number of levels.
     *
     * @param index index
     * @return sub level requested
     */
    public DefinitionLevel getLevel(int index);

    /**
     * Returns the level with the given name or <code>null</code>.
     */
    public DefinitionLevel getLevelByName(String levelName);

	/**
	 * Number of sub-levels.
	 */
    public int getLevelCount();

	/**
	 * List iterator.
	 */
    public DefinitionLevelListIterator getLevelListIterator();

    /**
     * Returns level name.
     *
     * @return name
     */
    public String getName();

	/**
	 * Returns related definition owner.
	 */
    public Definition getOwnerDefinition();

	/**
	 * Parent level.
	 */
    public DefinitionLevel getParentLevel();

    /**
     * Returns the path of this definition level starting with the root.
     *
     * @return String path
     */
    public String getPath();

	/**
	 * Insert new level at specified index.
	 */
    public void insertLevel(int index, DefinitionLevel definitionLevel);

    /**
     * Returns <code>true</code> if level was removed from definition structure.
     *
     * @return <code>true</code> if level was removed from definition structure
     */
    public boolean isDeleted();

	/**
	 * Whether definition level has been changed after it was read or created.
     * This includes all of it's children levels.
	 */
    public boolean isModified();

	/**
	 * Checks whether definition level is readonly.
	 */
    public boolean isReadOnly();

	/**
	 * Move level to given index.
	 */
    public void moveLevel(int index, DefinitionLevel definitionLevel);

    /**
     * Moves element on the given index 1 level down. The level is moved
     * under it's following parent.
     *
     * @param index index
     * @param definitionLevel level to move
     */
    public void moveLevelDown(int index, DefinitionLevel definitionLevel);

	/**
	 * Reads level data into memory.
	 */
    public boolean read(Definition definition) throws MelverioException;

    /**
     * Registers event handler to be notified when sub-levels are added/removed.
     * 
     * @see DefinitionLevelEventHandler#onSubLevelAdded(DefinitionLevel)
     * @see DefinitionLevelEventHandler#onSubLevelRemoved(DefinitionLevel)
     */
    public void registerEventHandler(DefinitionLevelEventHandler definitionLevelEventHandler);
    
    /**
     * Remove level from definition structure and marks the removed level
     * as "deleted".
     *
     * @param definitionLevel level to remove
     * @throws MelverioException Thrown if the level's definition is read only
     */
    public void removeLevel(DefinitionLevel definitionLevel)
        throws MelverioException;

	/**
	 * Writes level to the given writer.
	 */
    public void save(Writer writer) throws MelverioException;

	/**
	 * Assigns the owner definition for this definition level.
	 */
    public void setOwnerDefinition(Definition ownerDefinition);

	/**
	 * Unregisters event handler.
	 */
    public void unregisterEventHandler(DefinitionLevelEventHandler definitionLevelEventHandler);

    /**
     * Updates level history information.
     *
     * @param info history information
     * @throws MelverioException
     */
    public void updateHistoryInfo(HistoryInfo info)
        throws MelverioException;
}
