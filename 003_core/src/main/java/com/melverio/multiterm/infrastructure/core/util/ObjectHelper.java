package com.melverio.multiterm.infrastructure.core.util;

/**
 * A class to facilitate Object verification.
 * 
 * <P>The manifest consists of; comparison of object class and object instance
 * against a given Object;
 */
public class ObjectHelper
{

	/**
	 * Utility classes may not be instantiated.
	 */
	private ObjectHelper()
	{
	}

	/**
	 * Gets whether the given objects are equal. This method handles null values
	 * supplied as parameters and ensures that no <code>NullPointerException
	 * </code> is thrown.
	 * 
	 * @param obj1
	 * @param obj2
	 * @return <code>true</code> if equal, <code>false</code> if not.
	 */
	public static boolean equals(Object obj1, Object obj2)
	{
		// nullEquals first rules out the case where exactly one argument is null. Two nulls then
		// count as equal, and otherwise obj1.equals decides. For example, (null, null) gives true
		// and ("a", null) gives false.
		if (ObjectHelper.nullEquals(obj1, obj2)
				&& (null == obj1 || obj1.equals(obj2)))
		{
			return true;
		}

		return false;
	}

	/**
	 * Gets whether the given object classes are equal. <code>null</code> is
	 * checked, and the classes are compared.
	 * 
	 * @param obj1
	 * @param obj2
	 * @return <code>true</code> if equal, <code>false</code> if not.
	 */
	public static boolean classEquals(Object obj1, Object obj2)
	{
		// Runtime classes must match exactly, so a subclass instance never matches its superclass.
		// obj2 is non-null here whenever obj1 is.
		if (ObjectHelper.nullEquals(obj1, obj2)
				&& (null == obj1 || obj2.getClass().equals(obj1.getClass())))
		{
			return true;
		}

		return false;
	}

	/**
	 * Utility to return <code>true</code> if both objects are <code>null</code>,
	 * or both objects are not null. Returns <code>false</code> if only one of the
	 * given objects is <code>null</code>.
	 * 
	 * @param obj1
	 * @param obj2
	 * @return <code>true</code> or <code>false</code> as described.
	 */
	public static boolean nullEquals(Object obj1, Object obj2)
	{
		// This only compares nullness and says nothing about whether the values are equal.
		if ((null == obj1 && null != obj2) || (null != obj1 && null == obj2))
		{
			return false;
		}

		return true;
	}
}
