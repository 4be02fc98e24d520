package com.melverio.multiterm.infrastructure.core.context;

/**
 * This interface represents items that are shared amongst the global, session and request contexts.
 *
 * Usage notes:
 * - The DefaultContext class provides default implementations for the methods defined in Context.
 * - The Context interface provides functionality for operations such as associating some arbitrary value with a
 *   a key in a context map, retrieving the value associated with a key in a context map, retrieving all of the
 *   keys in a context map; all of these functions must be thread safe.
 * - The DefaultContext should be used as a super class.
 *
 * Interface notes:
 * - removAll() will not throw an exception if the map position was already empty.
 */
public interface Context
{
	/**
	 * Associates the specified item with a key in the context map. If the specified key exists in the context then
	 * its associated itemValue will be replaced.
	 * @param	key			Key in the context map to associate the itemValue with.
	 * @param	itemValue	Specified object to associate with the key in the context map.
	 * @throws	IllegalArgumentException	If an error occurs and this is unable to map the key-itemValue pair.
	 */
	public void setItem(String key, Object itemValue);

	/**
	 * Retrieves the object currently associated with key.
	 * @param	key	Key that contains the associated itemValue.
	 * @return	The object associated with key. If no itemValue exists or if the provided key is null then this returns null.
	 * @throws	IllegalArgumentException	If this context prohibits null keys.
	 */
	public Object getItem(String key);

	/**
	 * Removes the item currently associated with the specified key.
	 * @param	key	The key in the map whose associated itemValue should be removed.
	 * @throws	IllegalArgumentException	If this context prohibits null keys.
	 */
	public void removeItem(String key);

	/**
	 * Removes all items currently stored in the context map.
	 */
	public void removeAll();

	/**
	 * Retrieves the keys (for keys currently mapped to itemValues) within this context map.
	 * @return	An array of the keys (for keys currently mapped to itemValues) within this context map. If the context map
	 *			is empty the the array returned is allowed to be of zero length.
	 */
	public String[] getKeys();
}
