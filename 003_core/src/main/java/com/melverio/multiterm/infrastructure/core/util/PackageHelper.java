package com.melverio.multiterm.infrastructure.core.util;

/**
 * Helper for the package part of class names.
 */
public class PackageHelper
{
	/**
	 * Returns the package of the given class: its name up to the last '.'. For example, a.b.Foo
	 * gives a.b. A class in the default package has no dot and gives null.
	 */
	public static String getPackageName(Class cls)
	{
		String clsName = cls.getName();
		int idx = clsName.lastIndexOf(".");
		return idx > 0 ? clsName.substring(0, idx) : null;
	}
}
