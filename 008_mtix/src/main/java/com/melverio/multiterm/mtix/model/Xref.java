package com.melverio.multiterm.mtix.model;

/**
 * An xref is defined by an xref tag in the mtiff. It refers to an xref definition
 * level in the xrefs. The xref is associated with a field. In order to identify which
 * field and term the xref points to, the xref tag must retrieve the index, term, and
 * value.
 */
public class Xref implements Ref
{
    /**
     * Index and term together identify the target term. Both are kept as plain strings and are not
     * checked against any existing index or term.
     */
    private String _index;
    private String _term;
    /**
     * Display text, kept apart from the target term, so the rendered text can differ from the term
     * it points to.
     */
    private String _value;
    private String _afterText;
	/**
	 * As with the other refs, callers must pass null rather than an empty string for "no text";
	 * these setters store whatever they are given.
	 */
	private String _beforeText;

    /**
    * Gets the index of the term that this xref points to.
    *
    * @return index that contains the term that this xref points to
    */
    public String getIndex ()
    {
        return _index;
    }

    /**
    * Gets the term or value of the term that this xref points to.
    *
    * @return term or value of the term that this xref points to
    */
    public String getTerm ()
    {
        return _term;
    }

    /**
    * Gets the text that should be rendered by this xref.
    *
    * @return value to be rendered by the mtiff
    */
    public String getValue ()
    {
        return _value;
    }

    /**
    * Sets the index of the term that this xref points to.
    *
    * @param index index of the term that this xref points to
    */
    public void setIndex (String index)
    {
        _index = index;
    }

    /**
    * Sets the term or value of the term that this xref points to.
    *
    * @param term term or value of the term that this xref points to
    */
    public void setTerm (String term)
    {
        _term = term;
    }

    /**
    * Sets the text that should be rendered by this xref.
    *
    * @param value value to be rendered by the mtiff
    */
    public void setValue (String value)
    {
        _value = value;
    }

	/**
	 * Returns the value of the afterText that appears directly after this xref in the MapField.
	 * Can be null.
	 */
	public String getAfterText()
	{
        return _afterText;
	}

	/**
	 * Sets the value of the afterText that appears directly after this xref in the MapField.
	 * Can be null, to represent that there is no afterText at all for this xref, but
	 * cannot be the empty string.
	 */
    public void setAfterText (String afterText)
	{
        _afterText = afterText;
	}

	/**
	 * Returns the value of the beforeText that appears directly before this xref in the MapField.
	 * Can be null.
	 */
	public String getBeforeText()
	{
        return _beforeText;
	}

	/**
	 * Sets the value of the beforeText that appears directly before this xref in the MapField.
	 * Can be null, to represent that there is no beforeText at all for this xref, but
	 * cannot be the empty string.
	 */
    public void setBeforeText (String beforeText)
	{
        _beforeText = beforeText;
	}
}
