package com.melverio.multiterm.infrastructure.core.context;

import java.util.HashMap;

/**
 * Provides cookie management.
 */
public class CookieMap extends HashMap
{
	/**
	 * Adds the specified cookie to the receiver, replacing any previous
	 * cookie with the same name.
	 */
	public void addCookie(Cookie cookie)
	{
		// The name is the key, so a later cookie with the same name replaces the earlier one. A
		// null cookie throws NullPointerException.
		this.put(cookie.getName(), cookie);
	}

	/**
	 * Gets the cookie with the specified name.
	 */
	public Cookie getCookie(String name)
	{
		// Returns null for an unknown name. Entries put through the inherited HashMap methods must
		// be Cookies or the cast fails.
		return (Cookie)(this.get(name));
	}

	/**
	 * Removes the cookie with the specified name.
	 */
	public void removeCookie(String name)
	{
		this.remove(name);
	}
}
