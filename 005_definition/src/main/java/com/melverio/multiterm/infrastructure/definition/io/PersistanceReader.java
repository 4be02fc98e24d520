/*
 * Contract for readers that build a Definition from stored data and expose the schema reader they
 * use.
 */
package com.melverio.multiterm.infrastructure.definition.io;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.definition.Definition;

public interface PersistanceReader {
    Definition read() throws MelverioException;
    SchemaReader getSchemaReader();
}
