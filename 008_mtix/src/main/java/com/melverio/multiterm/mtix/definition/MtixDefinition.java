package com.melverio.multiterm.mtix.definition;

import com.melverio.multiterm.infrastructure.definition.Definition;
import com.melverio.multiterm.mtix.model.Index;

import java.util.List;

/**
 * Provides specific Mtix implementation of the definition layer.
 */
public interface MtixDefinition
  extends Definition
{

  /**
   * Get the entry classes associated with the definition.
   * @return The list of entry classes.
   */
  public List getEntryClasses();

  /**
   * Get the entry class's text ids
   * @return A list of strings with entry class values.
   */
  public List getEntryClassIds();

  /**
   * Get a list of indexes that are associated with the definition.
   * @return The list of indexes.
   */
  public List getIndexes();

  /**
   * Get a list of indexes in which association with the definition has
   * read-write access.
   * @return The list of indexes.
   */
  public List getWriteIndexes();

  /**
   * Retrieve a list of indexes that have bidi access.
   *
   * @return List contains index names
   * @see MtixDefinition#setBidiIndexes()
   */
  public List getBidiWriteIndexes();

  /**
   * Get a list of indexes whose levels may be removed.
   * @return The list of index names.
   * @see MtixDefinition#setRemovableIndexes()
   */
  public List getRemoveIndexes();

  /**
   * Indicates if this definition is configured to allow the entry
   * class to be changed.
   * @return True if allowed otherwise false.
   */
  public boolean isChangeEntryClass();

  /**
   * Indicates if this definition is configured to allow entry level
   * read operations.
   * @return True if allowed otherwise false.
   */
  public boolean isEntryLevelRead();

  /**
   * Indicates if this definition is configured to allow entry level
   * write operations.
   * @return True if allowed otherwise false.
   */
  public boolean isEntryLevelWrite();

  /**
   * Indicates if this definition depicts full form access.
   * @return True if full form otherwise false.
   */
  public boolean isFullForm();

  /**
   * Indicates if this definition belongs to a local termbase.
   * @return True if local otherwise false.
   */
  public boolean isLocalTermbase();

  /**
   * Indicates if the specified index level will be associated with a
   * definition where read-write access is permitted.
   * @param index - The index level to be checked.
   * @return True if allowed otherwise false.
   */
  public boolean isWritableIndex(Index index);

  /**
   * Set all non-writable indexes associated with the entry level of the
   * definition tree to read-only.
   */
  public void setNonWriteableIndexesReadOnly();

	/**
	 * Mark the indexes of the entry level that the remove list names as removable.
	 */
	public void setRemovableIndexes();

	/**
	 * Set all bidi indexes
	 */
	public void setBidiIndexes();

}
