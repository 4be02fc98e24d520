package com.melverio.multiterm.infrastructure.definition.schema;

import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceRoot;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;

import java.util.List;

/**
 * Represents a tag schema.
 *
 */
public interface SchemaTag {

    /**
     * Creates a PersistanceLevel from this schema tag, using the given
     * persistance tag within the hierarchy.
     */
    public PersistanceLevel createPersistanceLevel(PersistanceTag persistanceTag);

    /**
     * Creates a PersistanceTag from this schema tag, within the given persistance root.
     */
    public PersistanceTag createPersistanceTag(PersistanceRoot persistanceRoot);

    /**
     * Returns the tag schema children.
     */
    public List getChildren();

    /**
     * Returns the default value for this schema tag.
     */
    public String getDefaultValue();

    /**
     * Returns the unique id of this schema tag.
     */
    public int getId();

    /**
     * Returns the name of this schema tag.
     */
    public String getName();

    /**
     * Indicates if this schema tag is mandatory in the schema.
     */
    public boolean isMandatory();

    /**
     * Indicates if this schema tag appears multiple times in the schema.
     */
    public boolean isMultiple();

    /**
     * Indicates if this schema tag appears once.
     */
    public boolean appearOnce();

    /**
     * Indicates if this schema tag is read-only.
     */
    public boolean isReadOnly();

    /**
     * Indicates if this schema tag is editable.
     */
    public boolean isEditable();

    /**
     * Indicates if this schema tag keeps history.
     */
    public boolean isKeepHistory();
}
