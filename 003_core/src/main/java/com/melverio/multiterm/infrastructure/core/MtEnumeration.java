package com.melverio.multiterm.infrastructure.core;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * This abstract class represents enumerations in the MultiTerm infrastructure.
 * <p>
 * A MultiTerm enumeration is any set of uniquely identifiable integer values.
 *
 * Developer notes:
 * 1) The unique value of an enumerative type must meet the following criteria:
 *		- it must be a public static final attribute of the class
 *	  - it must be of the type of the enumerative type
 * 2) The above rules are not enforced by design.
 *	  If the implementing class does not follow the above rules, it will be omitted when
 *	  finding the unique values of the enumerative type.
 */
public abstract class MtEnumeration
	implements Serializable
{
  /**
   * This is an int, not an instance of the enumerative type, so getStaticField never matches it.
   */
  public static final int ZERO = 0;

  /**
   * The integer value of the enumerative type.
   */
  private int _value = 0;

  public MtEnumeration()
  {
    _value = 0;
  }

  /**
   * Constructor.
   */
  public MtEnumeration(int newValue)
  {
    _value = newValue;
  }
  
  /**
   * Returns the integer value of the enumerative type.
   */
  public int getValue()
  {
    return _value;
  }

  /**
   * Sets the integer value of the enumerative type.
   */
  public void setValue(int value)
  {
    _value = value;
  }

  /**
   * Compares the two objects.
   * @return True if the objects are the same MtEnumeration class and have the same
   *			_value otherwise false.
   */
  public boolean equals(Object o)
  {
    // First check that the object isn't null and it is the same class as this
    if((null != o) && (o.getClass().equals(getClass())))
    {
      // The class must match exactly, so a subclass instance never equals a parent instance, even
      // with the same value.
      return (this._value == ((MtEnumeration)o).getValue());
    }
    return false;
  }

  /**
   * Equal enumerations have equal hash codes.
   */
  public int hashCode()
  {
    return _value;
  }

  /**
   * Returns the human useable enumerative name.
   */
  public String toString()
  {
    Class enumerativeType = getClass();

    // get the name of the enumerative constant
    Field thisField = getStaticField(enumerativeType, this._value);
    if(null == thisField)
    {
      // This is the fallback when no public static final constant of this class holds the value,
      // giving for example "ClassName:7".
      return (getClass().getName() + ":" + this._value);
    }

    return thisField.getName();
  }

  /**
   * Returns the enumerative type that has the specified value.
   */
  protected static MtEnumeration getInstance(Class enumerativeType, int value)
  {
    MtEnumeration constant = null;
	Field thisField = getStaticField(enumerativeType, value);

    // If no field matched, thisField is null and get throws NullPointerException, which this catch
    // absorbs.
    try {constant = (MtEnumeration)thisField.get(null);}
    catch(Exception e) {constant = null;}

    // Null when no constant has the value or its field could not be read.
    return (null == thisField ? null : constant);
  }

  /**
   * Returns the enumerative type with the specified enumerative values.
   */
  private static Field getStaticField(Class enumerativeType, int value)
  {
	Field field = null;
	Field[] fields = enumerativeType.getDeclaredFields();
	// Only fields declared by enumerativeType itself are scanned, not inherited ones. The loop
	// stops at the first match, so with duplicate values the first declared constant wins.
	for (int i = 0; ((null == field) && (null != fields) && (i < fields.length)); i++)
	{
      int modifier = fields[i].getModifiers();

      //Is the field a public static final constant
      if (Modifier.isFinal(modifier) && Modifier.isStatic(modifier) && Modifier.isPublic(modifier))
      {
        // Have we got the same type of object
        if (enumerativeType.equals(fields[i].getType()))
        {
          // get the value of the enumerative constant
          MtEnumeration constant = null;
          // Fields that cannot be read, or are still null during class initialization, are
          // skipped.
          try {constant = (MtEnumeration)fields[i].get(null);}
          catch(Exception e) {}

          // Is it the corrects type and has the correct value
          if (null != constant )
          {
            if(value == constant.getValue()) field = fields[i];
          }
        }
      }
	}
	
	return field;
  }
}
