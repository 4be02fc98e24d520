package com.melverio.multiterm.mtix.model;

import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;
import com.melverio.multiterm.mtix.schema.FieldSchemaTag;

/**
 * A field definition level represents the duplicate version of the field schema level.
 * All data manipulation of the field schema level is done via the attributes of the field
 * definition level because the field definition level holds the current values.
 */
public class Field extends AbstractPersistanceLevelWithFields
{
    /**
    * Instantiates a field definition level with its corresponding field schema tag.
    *
    * @param schemaTag field schema tag that is mutated
    */
    public Field (SchemaTag schemaTag)
    {
        // Passes a null persistance tag, so this level starts without loaded attribute data.
        this (schemaTag, null);
    }

    /**
    * Instantiates a field definition level with its corresponding field schema tag and a
    * field persistance tag. This will load the field definition level with data from
    * that corresponding persistance tag.
    *
    * @param schemaTag      field schema tag that is mutated
    * @param persistanceTag field persistance tag that will load attribute data for this
    *                       level
    */
    public Field (SchemaTag schemaTag, PersistanceTag persistanceTag)
    {
        super (schemaTag, persistanceTag);
    }

    /**
    * Gets the name of this level from the corresponding field schema tag.
    *
    * @return name of this level's field schema tag
    */
    public final String getName ()
    {
        // Requires the schema tag to be a FieldSchemaTag, or this cast throws ClassCastException.
        // The name comes from the schema, not the persisted data, so every field of one schema tag
        // reports the same name.
        FieldSchemaTag fschemaTag = (FieldSchemaTag) getSchemaTag();
        return fschemaTag.getFieldName();
    }
}
