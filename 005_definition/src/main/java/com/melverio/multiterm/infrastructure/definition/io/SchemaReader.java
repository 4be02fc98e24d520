/*
 * Contract for a source that supplies the root tag of a schema.
 */
package com.melverio.multiterm.infrastructure.definition.io;

import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;

public interface SchemaReader {
	SchemaTag getRoot();
}
