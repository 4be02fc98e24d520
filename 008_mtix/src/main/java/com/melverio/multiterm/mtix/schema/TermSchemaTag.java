package com.melverio.multiterm.mtix.schema;

import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;

/**
 * Extension point for defining schema information about the term.
 *
 */
public interface TermSchemaTag extends SchemaTag {

}
