package com.melverio.multiterm.mtix.model;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.util.StringHelper;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;

/**
 * A number field definition level is no more functional than the field definition level
 * from which it extends, apart from validating that its value is numeric.
 */
public class NumberField extends Field
{
    /**
    * Instantiates a number field definition level with its corresponding field schema tag.
    *
    * @param schemaTag field schema tag that is mutated
    */
    public NumberField (SchemaTag schemaTag)
    {
        this (schemaTag, null);
    }

    /**
    * Instantiates a number field definition level with its corresponding field schema tag
    * and a field persistance tag. This will load the number field definition level with
    * data from that corresponding persistance tag.
    *
    * @param schemaTag      field schema tag that is mutated
    * @param persistanceTag field persistance tag that will load attribute data for this
    *                       level
    */
    public NumberField (SchemaTag schemaTag, PersistanceTag persistanceTag)
    {
        super (schemaTag, persistanceTag);
    }

    /**
    * Gets the numeric value of this level.
    *
    * @return this field's value in numeric value
    *
    * @exception MelverioException thrown if there is an error getting the value
    */
    public final int getNumberValue ()
    throws MelverioException
    {
        // Expects the stored value to be a decimal int. An empty value, which setValue accepts,
        // is reported as MelverioException too.
        try
        {
            return Integer.parseInt (getValue ());
        }
        catch (NumberFormatException e)
        {
            throw new MelverioException ("NumberField.1", e);
        }
    }

    /**
    * Sets the numeric value for this field.
    *
    * @param value numeric value that this field is set to
    *
    * @exception MelverioException thrown if there is an error setting the value
    */
    public final void setNumberValue (int value)
    throws MelverioException
    {
        // Goes through the overridden setValue below. String.valueOf always yields a parseable
        // int, for example -42 gives "-42", so the check passes.
        setValue (String.valueOf (value));
    }

    /**
    * Sets the field value for this field. This method verifies that the value being set can
    * be converted into a numeric value.
    *
    * @param value numeric value that this field is set to
    *
    * @exception MelverioException thrown if there is an error setting the value
    */
    public void setValue (String value)
    throws MelverioException
    {
        try
        {
            // Empty values skip the numeric check and are stored as they are. "12" passes; "1.5",
            // "abc" and "2147483648" (past int range) are rejected.
            if (!StringHelper.isEmpty (value))
                Integer.parseInt (value);
        }
        catch (NumberFormatException e)
        {
            // Wraps the parse failure so callers only see MelverioException.
            throw new MelverioException ("NumberField.1", e);
        }

        // Reached only after validation, so a non-numeric value never reaches the persisted level.
        super.setValue (value);
    }
}
