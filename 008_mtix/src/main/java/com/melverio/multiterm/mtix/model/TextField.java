package com.melverio.multiterm.mtix.model;

import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;

/**
 * The text field definition level is no more functional than the ref container
 * definition level from which it extends.
 */
public class TextField extends RefContainer
{
    /**
    * Instantiates a text field definition level with its corresponding field schema tag.
    *
    * @param schemaTag field schema tag that is mutated
    */
    public TextField (SchemaTag schemaTag)
    {
        // Passes a null persistance tag, so no attribute data is loaded.
        this (schemaTag, null);
    }

    /**
    * Instantiates a text field definition level with its corresponding field schema tag
    * and a field persistance tag. This will load the field definition level with data
    * from that corresponding persistance tag.
    *
    * @param schemaTag      field schema tag that is mutated
    * @param persistanceTag field persistance tag that will load attribute data for this
    *                       level
    */
    public TextField (SchemaTag schemaTag, PersistanceTag persistanceTag)
    {
        super (schemaTag, persistanceTag);
    }
}
