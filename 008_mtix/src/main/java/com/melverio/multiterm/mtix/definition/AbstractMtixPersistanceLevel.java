package com.melverio.multiterm.mtix.definition;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.definition.DefinitionLevel;
import com.melverio.multiterm.infrastructure.definition.DefinitionLevelListIterator;
import com.melverio.multiterm.infrastructure.definition.HistoryInfo;
import com.melverio.multiterm.infrastructure.definition.persistance.AbstractPersistanceLevel;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;
import com.melverio.multiterm.mtix.constants.HistoryType;
import com.melverio.multiterm.mtix.model.EntryClass;
import com.melverio.multiterm.mtix.model.EntryLevel;
import com.melverio.multiterm.mtix.model.History;
import com.melverio.multiterm.mtix.model.Index;
import com.melverio.multiterm.mtix.model.Term;
import com.melverio.multiterm.mtix.schema.HistorySchemaTag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Masking class for the persistance.AbstractPersistanceLevel class<br> 
 * - Not strictly masking since we have to override certain methods: isModified, addLevel<br>
 * - Part of definition layer representing xml tree<br>
 */
public abstract class AbstractMtixPersistanceLevel
  extends AbstractPersistanceLevel
{

	/**
	 * Creates a level for the given schema tag without a persistance tag.
	 */
  public AbstractMtixPersistanceLevel(SchemaTag schemaTag)
  {
    this(schemaTag, null);
  }

  /**
   * @see AbstractPersistanceLevel
   */
  public AbstractMtixPersistanceLevel(SchemaTag schemaTag, PersistanceTag persistanceTag) 
  {
    super(schemaTag, persistanceTag);
  }

  /**
   * @see AbstractPersistanceLevel#addLevel(DefinitionLevel)
   */
  public void addLevel(DefinitionLevel definitionLevel)
    throws MelverioException
  {
    // The level is attached first and then filled with its required children. Each child is added
    // through addLevel, so when it is itself an AbstractMtixPersistanceLevel its own required
    // children are added too, building the whole required subtree.
    super.addLevel(definitionLevel);
    addRequiredChildren((PersistanceLevel)definitionLevel);
  }

  /**
   * @see AbstractPersistanceLevel#getAvailableLevels()
   */
  public List getAvailableLevels()
  {
		// The result lists writable indexes first, then the other editable levels. Indexes that
		// are not writable, History, EntryClass and non-editable levels are left out entirely.
		List sortedAvailables = new ArrayList();
		List availableDefinitionLevels = super.getAvailableLevels();

		// Adds the available indexes to the sorted list
		addIndexes(sortedAvailables, availableDefinitionLevels);
		// Adds the remainder of the availability list to the list
		addNonIndexes(sortedAvailables, availableDefinitionLevels);
		return sortedAvailables;
  }

  /**
   * @see AbstractPersistanceLevel#isModified()
   * 	overriding the abstract method
   */
  public boolean isModified()
  {
  	return isModifiedValue();
  }

	/**
	 * @see AbstractPersistanceLevel
	 */
	public void setValue(String value) throws MelverioException
	{
		// Rights are checked against the parent before the value is stored, so a refused change
		// leaves the value as it was.
		verifyRootLevelRights(getParentLevel());
		super.setValue(value);
	}

	/**
	 * Updating the history elements recursively if the changes raise such a requirement
	 * <p>A scope has the complete responsibility for ensuring all the history elements<br>
	 * that could exist are updated.<br>
	 * @param historyInfo updates the historyinfo parameter for this PersistanceLevel and all its children<br>
	 * @throws MelverioException - If information update fails
	 */
	public void updateHistoryInfo(HistoryInfo historyInfo)
		throws MelverioException
	{
		// Children are updated whether or not this level was modified or keeps history. An
		// EntryLevel also consults isModified(), so an override there can force its history to be
		// written.
		boolean isModified = isModifiedValue()
							|| (this instanceof EntryLevel && isModified()); // update entry level always
		// take decision here in scope if keepHistory is set on the schema
		if(getSchemaTag().isKeepHistory() && isModified)
 		{
	  	// retrieve the history fields if they exist
			List historyList = getLevelsOfType(History.class);
				// With no history yet, origination and modification fields are created as a pair.
				// If either schema tag is missing, neither field is added. Both are attached
				// before they receive the same historyInfo.
				if (historyList.size()==0)
				{
		  		// create historyItems for use in editing this history type element
					History history, historyM;
					history = createHistoryField(HistoryType.ORIGINATION);
					historyM = createHistoryField(HistoryType.MODIFICATION);
					if(history !=null && historyM != null)
					{
						// initialise the origination and modification history fields with the new historyInfo
						addLevel(history);
						addLevel(historyM);
						history.setHistoryInfo(historyInfo);
						historyM.setHistoryInfo(historyInfo);
					}
				} else {
					// Update the history element to reflect a user modification if not null
					History history = getModificationHistoryField(historyList);
					if(history!=null) history.setHistoryInfo(historyInfo);
				}
			}
			// update the children history.info recursively
			updateChildrenHistoryInfo(historyInfo);
	}

	/**
	 * Override the method to always ensure History Levels in the xml
	 */
	protected boolean isMandatoryLevel(PersistanceLevel level)
	{
  	// History levels count as mandatory whatever the schema says.
  	if (level instanceof History) return true;
  	return super.isMandatoryLevel(level);
	}

  /**
   * Restricts the creation of non-mandatory schema elements to fullform only<br>
   * @see AbstractMtixPersistanceLevel#addRequiredChildren(PersistanceLevel)
   *
   */
  protected boolean isRequiredLevel(PersistanceLevel level)
  {
    // In full form every available child is required; otherwise only those whose schema tag is
    // mandatory.
    return getMtixOwnerDefinition().isFullForm() || level.getSchemaTag().isMandatory();
  }

	/**
	 * Throws if the parent is the root level and the definition allows
	 * neither entry level write nor entry class changes.
	 */
	protected void verifyRootLevelRights(DefinitionLevel parent)
    throws MelverioException
  {
		// Only a level directly under the root is checked. Either entry-level write or
		// change-entry-class permission is enough to allow the edit.
		if (parent == getOwnerDefinition().getRootLevel() &&
    	!getMtixOwnerDefinition().isEntryLevelWrite() &&
			!getMtixOwnerDefinition().isChangeEntryClass())
    {
      throw new MelverioException("MtixPersistanceLevel.1");
    }
  }

	/**
	 * Macro for clean code
   */
	public boolean isTermLevel()
	{
  	return this instanceof Term;
	}

	/**
	 * Macro for clean code
   */
	public boolean isIndexLevel()
	{
		return this instanceof Index;
	}

	/**
	 * @return Integer representing the number of Index levels under this level
   */
	public int childrenIndexCount()
	{
   	List indexList = getLevelsOfType(Index.class);
    // A null list counts as zero indexes.
    if (indexList != null)
    {
      return indexList.size();
    }
    return 0 ;
	}

	/**
	 * True when at least one child Index holds a Term with a non-empty value. Returns false when
	 * there are no Index children, and stops at the first match.
	 */
	protected boolean hasMinimumTermLevels()
	{
		boolean found = false;
		List indexList = getLevelsOfType(Index.class);
		Iterator i = indexList.iterator();
		while(i.hasNext())
		{
			Index index = (Index)i.next();
			found = hasNonEmptyTerm(index);
			if(found)
			{
				break;
			}
		}
		return found;
	}

	/**
	 * A Term is specified if at least one of its child terms has a value.
	 * This method checks to see if all terms adhere to this rule
	 */
	public boolean areAllEmptyTerms()
  {
		// Returns false when the parent is not an Index. It is true only when no sibling Term
		// under the parent Index has a value.
		boolean empty = false;
  	DefinitionLevel parentLevel = getParentLevel();
    if (parentLevel instanceof Index)
    {
    	// Check to see if the parent is an index level and that it has
    	// values in the terms
    	Index ownerIndex = (Index)parentLevel;
    	empty = !hasNonEmptyTerm(ownerIndex);
    }

    return empty;
  }

  private boolean hasNonEmptyTerm(Index index)
  {
		boolean hasNonEmptyTerm = false;
		// Check to see if it has children terms
  	List termList = index.getLevelsOfType(Term.class);
  	Iterator itr = termList.iterator();
  	while (itr.hasNext())
  	{
    	Term term = (Term)itr.next();
      try
      {
        // Both null and "" count as empty; a value made only of spaces counts as set. A term whose
        // value throws is treated as empty and the search continues.
        if (term.getValue() != null && !term.getValue().equals(""))
        {
        	hasNonEmptyTerm = true;
          break;
        }
      }
      catch (MelverioException e)
      {
      	// If MelverioException is caught just leave hasNonEmptyTerm as
        // false and continue looking

      }
    }
		return hasNonEmptyTerm;
  }


	/**
	 * Adds a collection of writable indexes into the given list
	 *
	 * @param sortedList - The resulting list to store the new composition.
	 * @param availableLevelList - The original list of available levels
	 */
	private void addIndexes(List sortedList, List availableLevelList)
	{
		MtixDefinition defn = (MtixDefinition)getOwnerDefinition();
		Iterator itr = availableLevelList.iterator();
		while (itr.hasNext())
		{
			final DefinitionLevel definitionLevel = (DefinitionLevel)itr.next();
			if (definitionLevel instanceof Index)
			{
				Index index = (Index)definitionLevel;
        // Writability is decided by index name; with no write list, no index is added.
        if (defn.isWritableIndex(index))
        {
          sortedList.add(index);
        }
			}
		}
	}

	/**
   * Adds a collection of non-indexes into the given list for the given new definition level
   *
   * @param sortedList - The resulting list to store the new composition.
   * @param availableLevelList - The original list of available levels
   */
	private void addNonIndexes(List sortedList, List availableLevelList)
	{
		Iterator itr = availableLevelList.iterator();
		while (itr.hasNext())
		{
			final PersistanceLevel persistanceLevel = (PersistanceLevel)itr.next();
			// add IF this is NOT an index && NOT a history && NOT an EntryClass
      if (!(persistanceLevel instanceof Index) &&
        !(persistanceLevel instanceof History) &&
        !(persistanceLevel instanceof EntryClass)   &&
        persistanceLevel.getSchemaTag().isEditable())
			{
				sortedList.add(persistanceLevel);
			}
		}
	}

	/**
	 * @see AbstractPersistanceLevel#addLevel(DefinitionLevel)
   * private method that cannot be overridden
	 */
  private void addRequiredChildren(PersistanceLevel persistanceLevel)
    throws MelverioException
  {
    DefinitionLevelListIterator itr = persistanceLevel.getAvailableLevelListIterator();
    while (itr.hasNext())
    {
      PersistanceLevel childLevel = (PersistanceLevel)itr.nextLevel();
      // Which children count as required is decided by this level's definition, through
      // isRequiredLevel.
      if (isRequiredLevel(childLevel))
      {
        persistanceLevel.addLevel(childLevel);
      }
    }
  }

  /**
   * Create and return a <code>History</code> type.
   * @param type - The <code>HistoryType</code> required.
   * @return The newly created <code>History</code> type.
   */
  private History createHistoryField(HistoryType type)
  {
  	History history = null;
		HistorySchemaTag tag = getHistoryChildSchemaTag(type);
		if (tag != null)
		{
		  // Returns null when the schema has no history child tag of this type.
		  history = (History)tag.createPersistanceLevel(null);
		  }
   	return history;
  }

  	/**
	 * Looks for the history schema tag of the required <code>HistoryType</code>
	 *
	 * @param type - The required History type i.e. either origination or modification.
   * @return The history schema tag.
	 */
	private HistorySchemaTag getHistoryChildSchemaTag(HistoryType type)
	{
	 	HistorySchemaTag tag = null;
	 	List childrenTagList =  getSchemaTag().getChildren();
	 	Iterator childTagIterator = childrenTagList.iterator();
	 	while (childTagIterator.hasNext())
	 	{
	 		final SchemaTag childTag = (SchemaTag)childTagIterator.next();
	 		if (childTag instanceof HistorySchemaTag)
	 		{
	 			HistorySchemaTag historyTag = (HistorySchemaTag)childTag;
	 			// The first child tag of the requested type wins.
	 			if (historyTag.getHistoryType().equals(type))
	 			{
	 			  tag = historyTag;
	 			  break;
	 			}
	 		}
	 	}
	 	return tag;
	}

  /**
   * Finds and returns the modification history field<br>
   * @param historyFieldList - The list of history fields to be checked.
   * @return A  modification history type.
   */
 	private History getModificationHistoryField(List historyFieldList)
 	{
   	History history = null;
 		Iterator historyListIterator = historyFieldList.iterator();
 		while(historyListIterator.hasNext())
 		{
 		  History tempfield = (History)historyListIterator.next();
 		  // The first modification field wins; returns null if there is none.
 		  if (tempfield.getHistoryType().equals(HistoryType.MODIFICATION))
 		  {
   		  history = tempfield;
   	  	break;
   	  }
 		}
   	return history;
 	}

	private MtixDefinition getMtixOwnerDefinition()
	{
	  return (MtixDefinition)getOwnerDefinition();
	}

	/**
	 * Recursively update the history information of all children
	 *
	 * @param historyInfo  - The history information
	 * @throws MelverioException , if errors occur upadting the history information.
	 */
  private void updateChildrenHistoryInfo(HistoryInfo historyInfo)
		throws MelverioException
	{
		DefinitionLevelListIterator levelIterator = getLevelListIterator();
	 	while(levelIterator.hasNext())
	  {
	  	final PersistanceLevel target = (PersistanceLevel)levelIterator.next();
	  	// Recursion happens through each direct child's own updateHistoryInfo.
	  	target.updateHistoryInfo(historyInfo);
	  }
	}

}
