package com.melverio.multiterm.mtix.constants;

/**
 * MTIx XML attributes / Element tag names
 */
public class MtixTags
{

	/**
	 * Represents the <code>default</code> attribute name<br>
	 * - This attribute can be used to set the default value of a field
	 */
  public static final String DEFAULT_VALUE_ATTRIBUTE = "default";

	/**
	 * Represents the <code>name</code> attribute name<br>
	 */
  public static final String NAME_ATTRIBUTE = "name";

	/**
	 * Represents the <code>history</code> attribute name<br>
	 */
  public static final String HISTORY_ATTRIBUTE = "history";

	/**
	 * Represents the <code>ID</code> attribute name<br>
	 * - This attribute uniquely identifies an element of a structure<br>
	 */
  public static final String ID_ATTRIBUTE = "ID";

	/**
	 * Represents the <code>minOccurs</code> attribute name<br>
	 * - This attribute provides information over mandatory elements<br>
	 */
  public static final String MANDATORY_ATTRIBUTE = "minOccurs";

	/**
	 * Represents the <code>maxOccurs</code> attribute name<br>
	 * - This attribute provides information over multiple elements<br>
	 */
	public static final String MULTIPLE_ATTRIBUTE = "maxOccurs";

	/**
	 * Represents the <code>readOnly</code> attribute name<br>
	 * - This attribute provides readonly information over an element<br>
	 */
	public static final String READONLY_ATTRIBUTE = "readOnly";

	/**
	 * Represents the <code>type</code> attribute name<br>
 	 */
	public static final String TYPE_ATTRIBUTE = "type";

	/**
	 * Represents the <code>lang</code> attribute name<br>
 	 */
	public static final String LANG_ATTRIBUTE = "lang";

	/**
	 * Represents the <code>AttributeType</code> tag name<br>
	 */
	public static final String ATTRIBUTE_TYPE = "AttributeType";

	/**
	 * Represents the <code>ElementType</code> tag name<br>
	 */
	public static final String ELEMENT_TYPE = "ElementType";

  /**
   * Represents the <code>values</code> attribute name<br>
   */
  public static final String VALUES_ATTRIBUTE = "values";

	/**
	 * Represents the <code>Level</code> tag name<br>
	 */
  public static final String LEVEL_TAG = "Level";

  /**
   * Represents the <code>entryClass</code> tag name<br>
   */
  public static final String ENTRY_CLASS = "entryClass";

	/**
	 * Represents the <code>Occurences</code> tag name<br>
	 */

	public static final String OCCURENCES_TAG = "Occurences";
	/**
	 * Represents the <code>conceptGrp</code> tag name<br>
	 */
	public static final String CONCEPTGRP_TAG = "conceptGrp";
	/**
	 * Represents the <code>concept</code> tag name<br>
	 */
	public static final String CONCEPT_TAG = "concept";
	/**
	 * Represents the <code>descripGrp</code> tag name<br>
	 */
	public static final String DESCRIPGRP_TAG = "descripGrp";
	/**
	 * Represents the <code>descrip</code> tag name<br>
	 */
	public static final String DESCRIP_TAG = "descrip";
	/**
	 * Represents the <code>languageGrp</code> tag name<br>
	 */
	public static final String LANGUAGEGRP_TAG = "languageGrp";
	/**
	 * Represents the <code>language</code> tag name<br>
	 */
	public static final String LANGUAGE_TAG = "language";
	/**
	 * Represents the <code>termGrp</code> tag name<br>
	 */
	public static final String TERMGRP_TAG = "termGrp";
	/**
	 * Represents the <code>term</code> tag name<br>
	 */
	public static final String TERM_TAG = "term";
	/**
	 * Represents the <code>transacGrp</code> tag name<br>
	 */
	public static final String TRANSACGRP_TAG = "transacGrp";
	/**
	 * Represents the <code>transac</code> tag name<br>
	 */
	public static final String TRANSAC_TAG = "transac";
	/**
	 * Represents the <code>date</code> tag name<br>
	 */
	public static final String DATE_TAG = "date";

	/**
	 * Represents the <code>multimedia</code> name<br>
	 */
	public static final String MULTIMEDIA_ATTRIBUTE = "multimedia";

	/**
	 * A single space
	 */
	public static final String SPACE_ELEMENT = " ";

	/**
	 *	Represents the <code>xref</code> attribute name<br>
	 */
	public static final String XREF = "xref";

	/**
	 * Indicates the element as an <code>Ulink</code> type
	 */
	public static final String ULINK_ATTRIBUTE = "Ulink";

	/**
	 * Indicates the element as an <code>Tlink</code> type
	 */
	public static final String TLINK_ATTRIBUTE = "Tlink";

	/**
	 * Indicates the element as an <code>Clink</code> type
	 */
  public static final String CLINK_ATTRIBUTE = "Clink";


}
