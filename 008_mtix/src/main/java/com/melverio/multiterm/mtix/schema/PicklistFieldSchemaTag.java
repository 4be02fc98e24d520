package com.melverio.multiterm.mtix.schema;

/**
 * field schema tag with a list of allowed values
 *
 */
public interface PicklistFieldSchemaTag extends FieldSchemaTag {

	/**
	 * The allowed values for this field.
	 */
	String[] getPicklistValues();

}
