package com.melverio.multiterm.infrastructure.core.util;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * An Enumerator class.
 * 
 * <P>An Enumeration uses an <code>int</code> to represent an enumerated value.
 * Subclasses of <code>Enumeration</code> use this <code>int</code> to specify a
 * particular value from the set of allowed values. An example of an
 * <code>Enumeration</code> might be <code>Colour</code>, which could specify
 * <code>RED</code>, <code>GREEN</code>, <code>BLUE</code>, and in which
 * <code>RED</code> might be represented by <code>0x01</code>.
 * 
 * <P>To create a subclass, note the following requirements:
 * <ul>
 * <li>a single instance of the subclass is provided only for each
 * <code>int</code> value of the enumeration</li>
 * <li>the enumerated values are provided via public static final fields of
 * the subclass type, which are looked up by
 * <code>getInstance(Class, int)</code>; and</li> 
 * <li> the constructor must be private.</li>
 * </ul>
 * 
 */
public abstract class Enumeration implements Serializable
{
	/** The zero enumeration value. */
	public static final int ZERO = 0;

	/**
	 * Gets the instance of the given subclass for the given value.
	 * 
	 * @param clazz
	 *            java.lang.Class
	 * @param value
	 *            the enumeration value.
	 * @return a single ('unique') instance of the subclass (which will have
	 *         been constructed at class loading time), or <code>null</code> if
	 *         there is none.
	 */
	protected static Enumeration getInstance(Class clazz, int value)
	{
		Field field = getStaticField(clazz, value);

		try
		{
			// The field is static, so the receiver argument is ignored and null is passed.
			return null == field ? null : (Enumeration) field.get(null);
		}
		catch (Exception ex)
		{
			// Any reflective failure is reported the same way as no matching constant.
			return null;
		}
	}

	/**
	 * Gets the static field representing the given <code>value</code>.
	 * 
	 * @param clazz
	 * @param value
	 * @return the field, or <code>null</code> if none matches.
	 */
	private static Field getStaticField(Class clazz, int value)
	{
		Field field = null;
		// Only fields declared on clazz itself are scanned. Inherited constants and fields typed
		// as a subclass are not considered.
		Field[] fields = clazz.getDeclaredFields();

		// The loop stops at the first match. If two constants share a value, whichever field
		// getDeclaredFields returns first wins, and that order is not specified.
		for (int i = 0; null == field && null != fields && i < fields.length; i++)
		{
			int mod = fields[i].getModifiers();

			if (Modifier.isFinal(mod) && Modifier.isStatic(mod)
					&& Modifier.isPublic(mod)
					&& clazz.equals(fields[i].getType()))
			{
				Enumeration enm = null;
				try
				{
					// If the field cannot be read, enm stays null and the field is skipped.
					enm = (Enumeration) fields[i].get(null);
				}
				catch (Exception ex)
				{
				}

				if (null != enm && value == enm.getValue())
				{
					field = fields[i];

				}
			}
		}
		return field;
	}

	/**
	 * The enumerated <code>value</code>.
	 */
	private int _value = ZERO;

	/**
	 * The constructor. Enumeration instances may only exist where the enumerated
	 * value is known.
	 * 
	 * @param value
	 *            int
	 */
	protected Enumeration(int value)
	{
		this._value = value;
	}

	/**
	 * Gets whether the given <code>obj</code> represents this enumeration.
	 * 
	 * @param obj
	 * @return <code>true</code> if equal, <code>false</code> if not.
	 */
	public boolean equals(Object obj)
	{
		// This needs the exact same runtime class, so different subclasses with equal values are
		// unequal. A null obj gives false.
		if (!ObjectHelper.classEquals(this, obj))
		{
			return false;
		}

		return this._value == ((Enumeration) obj).getValue();
	}

	/**
	 * Equal enumerations have equal hash codes.
	 * 
	 * @return int
	 */
	public int hashCode()
	{
		return this._value;
	}

	/**
	 * The enumerated value.
	 * 
	 * @return int
	 */
	public final int getValue()
	{
		return this._value;
	}

	/**
	 * Gets the name of the field holding this value, or
	 * <code>"classname:value"</code> if there is none.
	 * 
	 * @return String
	 */
	public String toString()
	{
		Class clazz = this.getClass();
		// The name is looked up by reflection on every call. For example, a Colour holding 7 with
		// no matching constant prints its full class name followed by ":7".
		Field field = getStaticField(clazz, this._value);
		return null == field ? new StringBuffer().append(
				this.getClass().getName()).append(":").append(this._value)
				.toString() : field.getName();
	}
}
