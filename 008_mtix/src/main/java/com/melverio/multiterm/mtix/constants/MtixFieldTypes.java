package com.melverio.multiterm.mtix.constants;

/**
 * Represents the field type values from the MTIx schema
 */
public class MtixFieldTypes
{

	/**
	 * Representation of the <code>NUMBER</code> field type
	 */
	public static final String NUMBER = "ui4";

	/**
	 * Representation of the <code>STRING</code> field type
	 */
	public static final String STRING = "string";

	/**
	 * Representation of the <code>FILE</code> field type
	 */
  public static final String FILE = "file";

  /**
   * Representation of the <code>BOOLEAN</code> field type
   */
  public static final String BOOLEAN = "boolean";

  /**
   * Representation of the <code>DATE</code> field type
   */
  public static final String DATE = "date";

  /**
   * Representation of the <code>ENUMERATION</code> field type
   */
  public static final String ENUMERATION = "enumeration";

}
