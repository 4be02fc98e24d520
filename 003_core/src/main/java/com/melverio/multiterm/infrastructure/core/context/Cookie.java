package com.melverio.multiterm.infrastructure.core.context;

/**
 * Provides browser cookie data.
 */
public interface Cookie
{
	/**
	 * CookieMap uses this name as its map key.
	 */
	public String getName();

	public String getValue();
}
