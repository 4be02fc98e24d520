package com.melverio.multiterm.infrastructure.core.util;

import com.melverio.multiterm.infrastructure.core.message.LocMessage;

/**
 * Helper to create instances of <code>LocMessage</code>.
 * 
 * @see LocMessage
 */
public class LocMessageUtils
{

	/**
	 * Creates and gets an instance of <code>LocMessage</code>.
	 * 
	 * @param clazz
	 *            java.lang.Class
	 * @param messageId
	 *            java.lang.String
	 * @param arguments
	 *            java.lang.Object[]
	 * @param bundleName
	 *            java.lang.String
	 * @return a LocMessage instance.
	 * @see LocMessage
	 */
	public static LocMessage getMessage(Class clazz, String messageId,
			Object[] arguments, String bundleName)
	{
		return new LocMessage(clazz, messageId, arguments, bundleName);
	}

	/**
	 * Creates and gets an instance of <code>LocMessage</code>.
	 * 
	 * @param packageName
	 *            java.lang.String
	 * @param messageId
	 *            java.lang.String
	 * @param arguments
	 *            java.lang.Object[]
	 * @param bundleName
	 *            java.lang.String
	 * @return a LocMessage instance.
	 * @see LocMessage
	 */
	public static LocMessage getMessage(String packageName, String messageId,
			Object[] arguments, String bundleName)
	{
		// Same as the Class overload, except the package is given by name.
		return new LocMessage(packageName, messageId, arguments, bundleName);
	}

	/**
	 * Gets a log message text from the "logmessage" bundle.
	 * 
	 * @param clazz
	 *            java.lang.Class
	 * @param messageId
	 *            java.lang.String
	 * @param arguments
	 *            java.lang.Object[]
	 * @return java.lang.String
	 */
	public static String getLogText(Class clazz, String messageId,
			Object[] arguments)
	{
		// The text is resolved at once through the no-locale getMessage, instead of a LocMessage
		// being returned as the other factories do.
		return new LocMessage(clazz, messageId, arguments, LocMessage.LOG_MESSAGE_RESOURCE_NAME)
				.getMessage();
	}

	/**
	 * Utility classes may not be instantiated.
	 */
	private LocMessageUtils()
	{
	}
}
