package com.melverio.multiterm.mtix.constants;

import com.melverio.multiterm.infrastructure.core.MtEnumeration;

/**
 * HistoryType Information can be one of two types from the enumeration :
 * 1) ORIGINATION information (ORIGINATION) <br>
 * 2) MODIFICATION information (MODIFICATION) <br>
 * <p>
 *  This type also contains a method to retrieve the enumeration from an integer.
 */
public class HistoryType extends MtEnumeration
{

  /**
   * Origination information
   */
  public final static HistoryType ORIGINATION = new HistoryType(0);
  /**
   * Modification information
   */
  public final static HistoryType MODIFICATION = new HistoryType(1);

  /**
   * Default constructor
   * The default is set to ORIGINATION type
   */
  public HistoryType()
  {
    // Creates a separate object that carries the same value as ORIGINATION, not the ORIGINATION
    // constant itself.
    super(ORIGINATION.getValue());
  }

  /**
   * Constructor for the enumeration types
   * @param value an int value of the enumeration
   */
  private HistoryType(int value)
  {
    super(value);
  }

  /**
   * Retrieve the enumeration instance from the integer value
   * @param val an int value of the enumeration
   * @return the matching instance, or ORIGINATION if there is none
   */
  public static HistoryType getInstance(int val)
  {
    HistoryType ht = (HistoryType)MtEnumeration.getInstance(HistoryType.class, val);
    // An unmatched value falls back to ORIGINATION, so this method never returns null.
    if (null == ht)
    {
      return ORIGINATION;
    }
    return ht;
  }

}
