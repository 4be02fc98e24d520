package com.melverio.multiterm.mtix.schema;

import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;
import com.melverio.multiterm.mtix.constants.HistoryType;

/**
 * The history type is what separates one history tag from another.
 */
public interface HistorySchemaTag extends SchemaTag
{
	/**
	 * The history type that this schema tag refers to
	 * @return
	 */
	public HistoryType getHistoryType();
}
