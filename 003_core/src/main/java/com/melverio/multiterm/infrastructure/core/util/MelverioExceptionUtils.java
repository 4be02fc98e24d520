package com.melverio.multiterm.infrastructure.core.util;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.exception.MelverioRuntimeException;

/**
 * Manage pieces of work related to the support of core exceptions:
 * <code>MelverioException</code> and <code>MelverioRuntimeException</code>.
 */
public class MelverioExceptionUtils
{
	/**
	 * Display verbose errors.
	 */
	private static boolean _isVerbose = false;

	/**
	 * Utility classes may not be instantiated.
	 */
	private MelverioExceptionUtils()
	{
	}

	/**
	 * Gets the <code>MelverioException</code> from the provided
	 * <code>throwable</code>'s cause.
	 * 
	 * @param throwable
	 * @return MelverioException if any, <code>null</code> if none.
	 */
	public static MelverioException getMelverioExceptionCause(Throwable throwable)
	{
		// The outermost match is returned, and that may be throwable itself rather than one of its
		// causes.
		return (MelverioException) getExceptionKindCause(throwable,
				MelverioException.class);
	}

	/**
	 * Gets the <code>MelverioRuntimeException</code> from the provided
	 * <code>throwable</code>'s cause.
	 * 
	 * @param throwable
	 * @return MelverioRuntimeException if any, <code>null</code> if none.
	 */
	public static MelverioRuntimeException getMelverioRuntimeExceptionCause(
			Throwable throwable)
	{
		return (MelverioRuntimeException) getExceptionKindCause(throwable,
				MelverioRuntimeException.class);
	}

	/**
	 * Gets <code>throwable</code> if it is assignable to <code>refEx</code>;
	 * otherwise its cause chain is recursively searched for such an exception.
	 * 
	 * @param throwable
	 *            java.lang.Throwable
	 * @param refEx
	 *            java.lang.Class
	 * @return java.lang.Throwable of the kind given by <code>refEx</code> if
	 *         found, <code>null</code> if not.
	 */
	public static Throwable getExceptionKindCause(Throwable throwable,
			Class refEx)
	{
		if (throwable == null)
		{
			return null;
		}
		// isAssignableFrom also accepts subclasses of refEx, so the first exception of that kind
		// or any subtype along the chain wins.
		if (refEx.isAssignableFrom(throwable.getClass()))
		{
			return throwable;
		}
		// The recursion ends when getCause returns null, and each link of the chain adds one stack
		// frame.
		return getExceptionKindCause(throwable.getCause(), refEx);
	}

	/**
	 * Sets verbose errors.
	 * 
	 * @param isVerbose
	 *            if <code>true</code> error message keys will be shown, if
	 *            <code>false</code> they won't.
	 */
	public static void setVerboseErrors(boolean isVerbose)
	{
		// A process-wide switch shared by every caller. Because it is a plain static, other
		// threads may not see the change at once.
		_isVerbose = isVerbose;
	}

	/**
	 * <code>true</code> if error message keys should be shown. This is achieved
	 * by calling <code>setVerboseErrors</code>.
	 * 
	 * @see #setVerboseErrors(boolean)
	 */
	public static boolean showVerboseErrors()
	{
		return _isVerbose;
	}
}
