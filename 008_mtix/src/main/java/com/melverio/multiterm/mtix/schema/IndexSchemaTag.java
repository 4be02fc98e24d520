package com.melverio.multiterm.mtix.schema;

import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;

/**
 * Implementations identify an index by name and locale together.
 */
public interface IndexSchemaTag extends SchemaTag
{
	/**
	 * The index name that this tag refers to
	 * @return
	 */
	public String getIndexName();

	/**
	 * The locale related to this index
	 * @return
	 */
	public String getIndexLocale();

}
