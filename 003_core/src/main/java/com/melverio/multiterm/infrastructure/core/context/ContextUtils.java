package com.melverio.multiterm.infrastructure.core.context;

/**
 * Provides context utility methods.
 */
public class ContextUtils
{
	private static final String SEPARATOR = ".";

	/**
	 * Resolves the map key for the given key; the prefix is currently not applied.
	 */
	public static final String resolveKey(String prefix, String key)
	{
		// Keys are stored unchanged, so the prefix and SEPARATOR have no effect; a null key stays
		// null.
		return key;
	}
}
