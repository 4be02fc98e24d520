package com.melverio.multiterm.mtix.schema;

import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;

/**
 * Field tags are told apart by field name.
 */
public interface FieldSchemaTag extends SchemaTag
{
	/**
	 * The name of the field related to this schema tag
	 * @return
	 */
	public String getFieldName();

	public boolean isXrefEnabled();
}
