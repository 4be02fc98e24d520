package com.melverio.multiterm.mtix.model;

/**
 * An href is defined by an href tag in the mtiff. It refers to an href definition
 * level in the refs. An href is associated with a field. Each time an href exists in
 * a field, the position in the field, and the link, must be provided. The link points
 * to the hrefId of an href definition level.
 */
public class Href implements Ref
{
    /**
     * A plain value holder: nothing here checks the link or the texts. A link that matches no
     * hrefId is stored as given.
     */
    private String _link;
    private String _value;
    private String _afterText;
	/**
	 * Callers must pass null rather than an empty string for "no text", because these setters
	 * store "" without complaint.
	 */
	private String _beforeText;

    /**
    * Gets the link for this href. The link points to the hrefId of an href definition 
    * level in the refs.
    *
    * @return value of href link
    */
    public String getLink ()
    {
        return _link;
    }

    /**
    * Sets the link for this href. The link points to the hrefId of an href definition 
    * level in the refs.
    *
    * @param link value for href link
    */
    public void setLink (String link)
    {
        _link = link;
    }

    /**
    * Gets the text that should be rendered by this href.
    *
    * @return value to be rendered by the mtiff
    */
    public String getValue ()
    {
        return _value;
    }

    /**
    * Sets the text that should be rendered by this href.
    *
    * @param value value to be rendered by the mtiff
    */
    public void setValue (String value)
    {
        _value = value;
    }    

	/**
	 * Returns the value of the afterText that appears directly after this href in the MapField.
	 * Can be null.
	 */
	public String getAfterText()
	{
        return _afterText;
	}

	/**
	 * Sets the value of the afterText that appears directly after this href in the MapField.
	 * Can be null, to represent that there is no afterText at all for this href, but
	 * cannot be the empty string.
	 */
    public void setAfterText (String afterText)
	{
        _afterText = afterText;
	}

	/**
	 * Returns the value of the beforeText that appears directly before this href in the MapField.
	 * Can be null.
	 */
	public String getBeforeText()
	{
        return _beforeText;
	}

	/**
	 * Sets the value of the beforeText that appears directly before this href in the MapField.
	 * Can be null, to represent that there is no beforeText at all for this href, but
	 * cannot be the empty string.
	 */
    public void setBeforeText (String beforeText)
	{
        _beforeText = beforeText;
	}
}
