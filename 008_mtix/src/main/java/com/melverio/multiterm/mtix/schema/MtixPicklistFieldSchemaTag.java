package com.melverio.multiterm.mtix.schema;

/**
 * A field tag whose type is enumeration; it is the only kind here that reports appearOnce as true.
 */
public class MtixPicklistFieldSchemaTag extends MtixFieldSchemaTag implements PicklistFieldSchemaTag
{
	public MtixPicklistFieldSchemaTag()
	{}

	/**
	 * The list of possible values for this picklist
	 * @return
	 */
	public String[] getPicklistValues()
	{
		// Values are read from the key element itself, not from its type attribute.
		return MtixSchemaHelper.getElementValues(getKeyElement());
	}

	public boolean appearOnce()
	{
		return true;
	}
}
