package com.melverio.multiterm.mtix.model;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;

/**
 * A picklist field definition level is no more functional than the field definition level
 * from which it extends, apart from splitting its value into the selected items.
 */
public class PicklistField extends Field
{
    /**
     * A regular expression, so the pipe is escaped to match a literal "|" rather than act as
     * alternation.
     */
    private static final String MULTI_SELECTION_SEPARATOR = "\\|";

    /**
    * Instantiates a picklist field definition level with its corresponding field schema
    * tag.
    *
    * @param schemaTag field schema tag that is mutated
    */
    public PicklistField (SchemaTag schemaTag)
    {
        this (schemaTag, null);
    }

    /**
    * Instantiates a picklist field definition level with its corresponding field schema
    * tag and a field persistance tag. This will load the picklist field definition level
    * with data from that corresponding persistance tag.
    *
    * @param schemaTag      field schema tag that is mutated
    * @param persistanceTag field persistance tag that will load attribute data for this
    *                       level
    */
    public PicklistField (SchemaTag schemaTag, PersistanceTag persistanceTag)
    {
        super (schemaTag, persistanceTag);
    }

    /**
    * Returns the values for this picklist selection as a String array. If this field is a
    * single-selection picklist field, only one array value should be returned.
    * If this field is a multi-selection picklist field, then there should be one array
    * value for each selected item in a list.
    *
    * @return value or values (if multi-select) in a String array
    *
    * @exception MelverioException is thrown if there is a problem getting the value
    */
    public final String[] getValues ()
    throws MelverioException
    {
        // "red|blue" gives ["red", "blue"] and "red" gives ["red"]. An empty value gives one empty
        // string, and trailing empty items are dropped by String.split, so "a||" gives ["a"].
        return getValue ().split (MULTI_SELECTION_SEPARATOR);
    }
}
