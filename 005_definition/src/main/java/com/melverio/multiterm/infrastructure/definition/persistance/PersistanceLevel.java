package com.melverio.multiterm.infrastructure.definition.persistance;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.definition.DefinitionLevel;
import com.melverio.multiterm.infrastructure.definition.DefinitionLevelListIterator;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;

import java.util.List;

/**
 * <b>Persistance Level</b> provides a read/write interface for persistance levels (such as term, index).<br>
 * The structure of the persistance tree is dependent on the schema (navigation and semantics) of the entries.
 * 
 * <p>
 * To illustrate, below is an example of the persistance tree.<br>
 * <pre>
 * Terminology (Entry Level): this is the root of the persistance tree
 *   Subject Field (Lang. Set Level)
 *      Thematic Sub Field (Term Level)
 *   English (Term Level)
 *      Term Text
 *      Status
 * </pre>
 * </p>
 * 
 * <p>
 * Each level is associated with a PersistanceTag, and the
 * tag is associated with a xml node. the tag is used to read/write data from/to
 * xml node.
 * </p>
 */
public interface PersistanceLevel
	extends DefinitionLevel
{	
	/**
	 * @see PersistanceLevel#getAvailableLevelListIterator()
	 * @param index the specified index of the persistance level in the availableLevels
	 */
	PersistanceLevel getAvailableLevel(int index);
	
	/**
	 * @see PersistanceLevel#getAvailableLevelListIterator()
	 */
	List getAvailableLevels();
	
	/**
	 * Iterator over the available levels. getAvailableLevel(int) and getAvailableLevels refer here
	 * for their meaning, and their index is a position in that same sequence.
	 */
	DefinitionLevelListIterator getAvailableLevelListIterator();

	/**
	 *
	 * @return
	 *   The original value of the persistance level (at the time when it was initially loaded)
	 */
	String getOriginalValue();

	/**
	 * Returns the persistance tag associated with the persistance level.
	 */
	PersistanceTag getPersistanceTag();

	/**
	 * @return whether the level may be removed by the user
	 */
	boolean isRemovable();

	/**
	 * 
	 * @param persistanceLevel
	 * @return
	 *   Return the children count using criteria that the child must not be empty leaf level and of same class as persistanceLevel
	 */
	int getSameNonEmptyChildLevelCount(PersistanceLevel persistanceLevel);

	/**
	 * 
	 * @param persistanceLevel
	 * @return
	 *   Return the children count using criteria that the child must be same class as persistanceLevel
	 */
	int getSameChildLevelCount(PersistanceLevel persistanceLevel);

	/**
	 * Schema definition of this level, which carries the mandatory, multiple, read-only and
	 * editable flags and the default value.
	 */
	SchemaTag getSchemaTag();

	/**
	 * Get the value of persistance level
	 * @return
	 *   The value
	 * @throws MelverioException
	 */
	String getValue()
		throws MelverioException;

	/**
	 *
	 * @return
	 *   Flag indicating that value has been modified.
	 */
	boolean isModifiedValue();

	/**
	 * @return
	 *   Flag indicating whether persistance level corresponds to a term definition
	 */
	boolean isTermLevel();
	
	/**
	 * @return
	 * flag indicated that persistance level is an index entry
	 */
	boolean isIndexLevel();
	
	int childrenIndexCount();

	/**
	 * if all the children of this term are empty children
	 * @return
	 */
	boolean areAllEmptyTerms();
	
	/**
	 * Set the value of persistance level
	 * @param value
	 *   The value to be set
	 * @throws MelverioException
	 */
	void setValue(String value)
		throws MelverioException;

	/**
	 * Takes no flag, unlike PersistanceTag.setReadOnly. In DefaultPersistanceTag, passing false to
	 * that method changes nothing.
	 */
	void setChildrenReadOnly();
}
