/*
 * Holds the access settings of an MTIx definition: index name lists, entry class lists and flags,
 * set and returned as given without copies or checks. Three methods walk the levels from the root
 * level's level iterator, cast the root to EntryLevel, and mark each Index by name lookup. An
 * Index becomes read-only when it is not writable, removable when the remove list names it, and
 * bidi when the bidi list names it. Each lookup reads its list at call time, so the lists must be
 * set before the marking methods run.
 */
package com.melverio.multiterm.mtix.definition;

import com.melverio.multiterm.infrastructure.definition.DefaultDefinition;
import com.melverio.multiterm.infrastructure.definition.DefinitionLevel;
import com.melverio.multiterm.infrastructure.definition.DefinitionLevelListIterator;
import com.melverio.multiterm.mtix.model.EntryLevel;
import com.melverio.multiterm.mtix.model.Index;

import java.util.List;

/**
 * Default implementation of the <code>MtixDefinition</code> interface.
 */
public class DefaultMtixDefinition
	extends DefaultDefinition
  implements MtixDefinition
{

  /**
   * Index names; null means no index becomes bidi.
   */
  private List _bidiWriteIndexList;
  private boolean _changeEntryClass;
	private List _entryClassIdList;
  /**
   * Null here also marks the definition as a local termbase.
   */
  private List _entryClassList;
  private boolean _entryLevelRead;
  /**
   * When this and _changeEntryClass are both false, AbstractMtixPersistanceLevel.setValue throws
   * for levels directly under the root.
   */
  private boolean _entryLevelWrite;
  /**
   * When true, AbstractMtixPersistanceLevel adds every available child level on addLevel, not only
   * mandatory ones.
   */
  private boolean _fullForm;
  private List _indexList;
  private List _writeIndexList;
  private List _removeIndexList;

  /**
   * @see MtixDefinition#getBidiWriteIndexes()
   */
  public List getBidiWriteIndexes()
  {
    return _bidiWriteIndexList;
  }

  /**
   * @see MtixDefinition#getEntryClasses()
   */
  public List getEntryClasses()
  {
    return _entryClassList;
  }

	public List getEntryClassIds()
	{
		return _entryClassIdList;
	}

  /**
   * @see MtixDefinition#getIndexes()
   */
  public List getIndexes()
  {
    return _indexList;
  }

  /**
   * @see MtixDefinition#getWriteIndexes()
   */
  public List getWriteIndexes()
  {
    return _writeIndexList;
  }

  /**
   * @see MtixDefinition#getRemoveIndexes()
   */
  public List getRemoveIndexes()
  {
    return _removeIndexList;
  }

  /**
   * @see MtixDefinition#isChangeEntryClass()
   */
  public boolean isChangeEntryClass()
  {
    return _changeEntryClass;
  }

  /**
   * @see MtixDefinition#isEntryLevelRead()
   */
  public boolean isEntryLevelRead()
  {
    return _entryLevelRead;
  }

  /**
   * @see MtixDefinition#isEntryLevelWrite()
   */
  public boolean isEntryLevelWrite()
  {
    return _entryLevelWrite;
  }

  /**
   * @see MtixDefinition#isFullForm()
   */
  public boolean isFullForm()
  {
    return _fullForm;
  }

  /**
   * @see MtixDefinition#isLocalTermbase
   */
  public boolean isLocalTermbase()
  {
    // Only a null list counts as local; an empty entry class list does not.
    return _entryClassList == null;
  }

  /**
   * @see MtixDefinition#isWritableIndex(Index)
   */
  public boolean isWritableIndex(Index index)
  {
    boolean retval = false;
    if (_writeIndexList != null)
    {
      // Matching is by name: an index named "en" is writable only if the list holds the string
      // "en"; a null list leaves every index non-writable.
      retval = _writeIndexList.contains(index.getName());
    }
    return retval;
  }

  public void setBidiWriteIndexList(List list)
  {
    _bidiWriteIndexList = list;
  }

  public void setChangeEntryClass(boolean bool)
  {
    _changeEntryClass = bool;
  }

	public void setEntryClassIdList(List list)
	{
		_entryClassIdList = list;
	}

  public void setEntryClassList(List list)
  {
    _entryClassList = list;
  }

  public void setEntryLevelRead(boolean bool)
  {
    _entryLevelRead = bool;
  }

  public void setEntryLevelWrite(boolean bool)
  {
    _entryLevelWrite = bool;
  }

  public void setFullForm(boolean bool)
  {
    _fullForm = bool;
  }

  /**
   * @see MtixDefinition#setNonWriteableIndexesReadOnly()
   */
  public void setNonWriteableIndexesReadOnly()
  {
    // Every index outside the write list is locked, so a null write list makes all of them
    // read-only.
    DefinitionLevelListIterator levelIterator = getEntryLevel().getLevelListIterator();
		while (levelIterator.hasNext())
		{
			DefinitionLevel target = levelIterator.nextLevel();
			if (target instanceof Index)
			{
				Index index = (Index)target;
        if (!isWritableIndex(index))
        {
					index.setReadOnly(true);
					// Children are locked after the index itself, so both the index and its
					// subtree become read-only.
					index.setChildrenReadOnly();
        }
      }
    }
  }

	/**
   * @see MtixDefinition#setRemovableIndexes
	 */
	public void setRemovableIndexes()
	{
		List removeIndexes = getRemoveIndexes();
		DefinitionLevelListIterator levelIterator = getEntryLevel().getLevelListIterator();
		while (levelIterator.hasNext())
		{
			DefinitionLevel target = levelIterator.nextLevel();
			// When the remove list is null, no index is removable.
			if (target instanceof Index && removeIndexes != null
				&& removeIndexes.contains(((Index)target).getName()))
			{
				((Index)target).setRemovable(true);
			}
		}
	}

	/**
   * @see MtixDefinition#setBidiIndexes
	 */
	public void setBidiIndexes()
	{
    List bidiIndexes = getBidiWriteIndexes();
		DefinitionLevelListIterator levelIterator = getEntryLevel().getLevelListIterator();
		while (levelIterator.hasNext())
		{
			DefinitionLevel target = levelIterator.nextLevel();
			if (target instanceof Index)
			{
				Index index = (Index)target;
        // The null check sits inside the loop, so a null list just leaves every index unchanged.
        if (bidiIndexes != null && bidiIndexes.contains(index.getName()))
        {
					index.setBidi(true);
				}
			}
		}
	}

  public void setIndexList(List list)
  {
    _indexList = list;
  }

  public void setRemoveIndexList(List list)
  {
    _removeIndexList = list;
  }

  public void setWriteIndexList(List list)
  {
    _writeIndexList = list;
  }

  private EntryLevel getEntryLevel()
  {
    // Throws ClassCastException if the root level is not an EntryLevel, which each marking method
    // relies on.
    return (EntryLevel)getRootLevel();
  }

}
