package com.melverio.multiterm.infrastructure.core.util;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.exception.MelverioRuntimeException;
import com.melverio.multiterm.infrastructure.core.message.LocMessage;

import java.util.Locale;

import org.springframework.validation.BindException;

/**
 * A helper class for <code>org.springframework.validation.BindException</code>.
 */
public class BindExceptionHelper
{

	/**
	 * Adds an error to the given <code>exception</code>.
	 * 
	 * @param exception
	 * @param e
	 * @param locLocale
	 */
	public static final void addError(BindException exception,
			MelverioException e, Locale locLocale)
	{
		// Global error without error code; only the localized message is used
		exception.reject(null, null, BindExceptionHelper.getMessage(e
				.getLocMessage(), locLocale));
	}

	/**
	 * Adds an error to the given <code>exception</code>.
	 * 
	 * @param e
	 * @param locLocale
	 * @param exception
	 */
	public static final void addError(Locale locLocale, BindException exception,
			MelverioRuntimeException e)
	{
		// Global error without error code; only the localized message is used
		exception.reject(null, null, BindExceptionHelper.getMessage(e
				.getLocMessage(), locLocale));
	}

	/**
	 * Gets the localized message from the given <code>locMessage</code> and
	 * <code>locale</code>.
	 * 
	 * @param locMessage
	 * @param locale
	 * @return String
	 */
	private final static String getMessage(LocMessage locMessage, Locale locale)
	{
		// Resolves the text in the given locale; a null locMessage raises a NullPointerException
		// here.
		return locMessage.getMessage(locale);
	}

	/**
	 * Utility classes may not be instantiated.
	 */
	private BindExceptionHelper()
	{
	}
}
