package com.melverio.multiterm.mtix.model;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.message.LocMessage;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;

/**
 * A term definition level represents the duplicate version of the term schema level.
 */
public class Term extends AbstractPersistanceLevelWithFields
{
    /**
    * Instantiates a term definition level with its corresponding term schema tag.
    *
    * @param schemaTag term schema tag that is mutated
    */
    public Term (SchemaTag schemaTag)
    {
        this (schemaTag, null);
    }

    /**
    * Instantiates a term definition level with its corresponding term schema tag and a
    * term persistance tag. This will load the term definition level with data from
    * that corresponding persistance tag.
    *
    * @param schemaTag      term schema tag that is mutated
    * @param persistanceTag term persistance tag that will load attribute data for this
    *                       level
    */
    public Term (SchemaTag schemaTag, PersistanceTag persistanceTag)
    {
        super (schemaTag, persistanceTag);
    }

    /**
    * Gets the term or value of this level.
    *
    * @return the term or value of this level
    *
    * @exception MelverioException thrown if there is an error getting the value of this level
    */
    public final String getTerm ()
    throws MelverioException
    {
        // Term text is just this level's value; getTerm and getValue always return the same thing.
        return getValue ();
    }

    /**
    * Sets the term or value of this level.
    *
    * @param term is the word that is set at the level
    *
    * @exception MelverioException thrown if there is an error setting the value of this level
    */
    public final void setTerm (String term)
    throws MelverioException
    {
        // Delegates to setValue, so any validation or persistence done there applies to terms as
        // well.
        setValue (term);
    }

    /**
    * Gets the localized name of this level.
    *
    * @return localized name of this level
    */
    public final String getName ()
    {
        // Uses a fixed message key, so every term reports the same localized name, whatever its
        // text. The key is resolved relative to the runtime class.
        LocMessage locMsg = new LocMessage (
            getClass (),
            "DefaultTerm.1",
            null
        );

        return locMsg.getMessage ();
    }
}
