package com.melverio.multiterm.mtix.model;

/**
 * A ref is defined by a ref tag in the mtiff. A ref is associated with a field.
 */
public interface Ref
{
    /**
    * Gets the text that should be rendered by this ref.
    *
    * @return value to be rendered by the mtiff
    */
    public String getValue ();

    /**
    * Sets the text that should be rendered by this ref.
    *
    * @param value value to be rendered by the mtiff
    */
    public void setValue (String value);

	/**
	 * Returns the value of the afterText that appears directly after this ref in the MapField.
	 * Can be null.
	 */
	public String getAfterText();

	/**
	 * Sets the value of the afterText that appears directly after this ref in the MapField.
	 * Can be null, to represent that there is no afterText at all for this ref, but
	 * cannot be the empty string.
	 */
	public void setAfterText (String afterText);

	/**
	 * Returns the value of the beforeText that appears directly before this ref in the MapField.
	 * Can be null.
	 */
	public String getBeforeText();

	/**
	 * Sets the value of the beforeText that appears directly before this ref in the MapField.
	 * Can be null, to represent that there is no beforeText at all for this ref, but
	 * cannot be the empty string.
	 */
	public void setBeforeText (String beforeText);
}
