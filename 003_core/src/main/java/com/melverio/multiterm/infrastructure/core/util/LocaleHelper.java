package com.melverio.multiterm.infrastructure.core.util;

import java.util.Locale;

/**
 * Class to work around SecurityException when setting the default locale.
 */
public class LocaleHelper
{
	/**
	 * This stays null until a SecurityException refuses setLocale. While it is null, getLocale
	 * follows the JVM default.
	 */
	private static Locale _locale = null;

	/**
	 * Return Java's default locale unless it was previously set via setLocale().
	 * Java's default locale cannot be changed when an application runs under AppServer
	 * user. In these situations a SecurityException is thrown. As a workaround, this 
	 * class gives the user the possibility to replace Java's default locale. The _locale
	 * member holds a new default and is used by getLocale(). The new overwrites Java's
	 * default locale.
	 *
	 * @return	Returns the current default locale.
	 * @see		Locale#setDefault
	 */
	public static Locale getLocale()
	{
		if (null != _locale)
		{
			return _locale;
		}
		return Locale.getDefault();
	}

	/**
	 * Sets the new default locale. If this is not possible under the current security
	 * settings a new default locale is set. This new default overwrites Java's default
	 * locale.
	 *
	 * @param		newLocale
	 * @see		Locale#setDefault
	 */
	public static void setLocale(Locale newLocale)
	{
		try
		{
			Locale.setDefault(newLocale);
		}
		catch (SecurityException ex)
		{
			// Once set, this override is never cleared. A later successful setLocale changes only
			// the JVM default, and getLocale keeps returning this value.
			_locale = newLocale;
		}
	}
}
