package com.melverio.multiterm.infrastructure.core.context;

import java.util.Hashtable;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;

/**
 * Provides a default implementation for the Context interface.
 * <p>
 * The DefaultContext class provides functionality for operations such as associating some arbitrary value
 * with a a key in a context map, retrieving the value associated with a key in a context map, retrieving all
 * of the keys in a context map.
 */
public class DefaultContext 
	implements Context
{
	/**
	 * The Map type to be used for the internal map of this DefaultContext.
	 */
	private static final Class DEFAULT_MAP_CLASS = Hashtable.class;

	/**
	 * Prefix to add to class keys.
	 */
	private static final String KEY_PREFIX = DefaultContext.class.getName();

	/**
	 * The internal map of this context.
	 */
	private Map _map;

	/**
	 * Creates a new instance of DefaultContext.
	 * @throws	IllegalArgumentException	If the default map class cannot be instantiated.
	 */
	public DefaultContext()
	{
		// Hashtable synchronizes each single call, as Context asks for thread safety. It also
		// rejects null keys and values with NullPointerException. Only Spring's instantiation
		// failures become IllegalArgumentException here.
		try
		{
			//	Set the internal map of this DefaultContext to an empty map of the default type.
			_map = (Map)BeanUtils.instantiateClass(DEFAULT_MAP_CLASS);
		}
		catch(BeansException e) {throw new IllegalArgumentException("Invalid default map class");}
	}

	/**
	 * Retrieves the object currently associated with specified key.
	 * @param	key	Key to be used when checking for an associated item value.
	 * @return	The object associated with key. If no value exists or if key
	 *			is null then this method returns null.
	 */
	public Object getItem(String key)
	{
		// The Hashtable map takes no null key, so a null key is answered here.
		return key == null ? null : getMap().get(ContextUtils.resolveKey(KEY_PREFIX, key));
	}

	/**
	 * Retrieves the keys (for keys currently mapped to values) within this context map.
	 * @return	An array of the keys (for keys currently mapped to values) within this context map. If the context map is
	 *			empty the the array returned is allowed to be of zero length.
	 */
	public String[] getKeys()
	{
		// Keys are returned as stored; they match the keys given to setItem only while resolveKey
		// leaves keys unchanged. toArray allocates a new array if the size hint is stale.
		return (String[])getMap().keySet().toArray(new String[_map.size()]);
	}

	/**
	 * Removes all values currently stored in the context map.
	 */
	public void removeAll()
	{
		getMap().clear();
	}

	/**
	 * Removes the value currently associated with the specified key.
	 * @param	key	The key in the map whose associated value should be removed.
	 * @throws	IllegalArgumentException	If this context prohibits null keys.
	 */
	public void removeItem(String key)
	{
		getMap().remove(ContextUtils.resolveKey(KEY_PREFIX, key));
	}

	/**
	 * Associates the specified value with specified key. If specified key exists in the context then
	 * its associated value will be replaced.
	 * @param	key	Key in the context to associate the value with.
	 * @param	item	Specified value to associate with specified key in the context.
	 * @throws	IllegalArgumentException	If an error occurs and this is unable to map the key-value pair.
	 */
	public void setItem(String key, Object item)
	{
		// A null item also throws NullPointerException with the Hashtable map; removeItem clears a
		// key.
		getMap().put(ContextUtils.resolveKey(KEY_PREFIX, key), item);
	}

	/**
	 * Returns the internal java.util.Map instance of the default map class that this context maps to.
	 */
	protected Map getMap()
	{
		// Subclasses may override this; getKeys still reads _map directly for its size hint.
		return _map;
	}
}
