package com.melverio.multiterm.mtix.model;

import com.melverio.multiterm.infrastructure.definition.persistance.DefaultPersistanceTag;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;
import com.melverio.multiterm.mtix.constants.MtixTags;

import org.w3c.dom.Element;

/**
 * A field definition level represents the duplicate version of the field schema level.
 * All data manipulation of the field schema level is done via the attributes of the field
 * definition level because the field definition level holds the current values.
 */
public class MultimediaField extends Field
{
    /**
    * Instantiates a multimediafield definition level with its corresponding field schema tag.
    *
    * @param schemaTag multimediafield schema tag that is mutated
    */
    public MultimediaField (SchemaTag schemaTag)
    {
        this (schemaTag, null);
    }

    /**
    * Instantiates a multimediafield definition level with its corresponding field schema tag and a
    * field persistance tag. This will load the field definition level with data from
    * that corresponding persistance tag.
    *
    * @param schemaTag      field schema tag that is mutated
    * @param persistanceTag field persistance tag that will load attribute data for this
    *                       level
    */
    public MultimediaField (SchemaTag schemaTag, PersistanceTag persistanceTag)
    {
        super (schemaTag, persistanceTag);
    }
  
    public void setMultimediaFlag ()
    {
 		try
		{
			// set multimedia to -1 as a placeholder value unless a value is already present
			DefaultPersistanceTag dp = (DefaultPersistanceTag) getPersistanceTag ();
			// Requires a DefaultPersistanceTag whose node is a DOM Element.
			Element mmfNode = (Element) dp.getXmlNode ();

			// An existing non-empty value is left as it is, so calling this repeatedly never
			// overwrites real multimedia data.
			if (mmfNode.getAttribute (MtixTags.MULTIMEDIA_ATTRIBUTE) == null || 
				mmfNode.getAttribute (MtixTags.MULTIMEDIA_ATTRIBUTE).equals (""))
			{
				// For example, an element with no multimedia attribute ends up with
				// multimedia="-1".
				mmfNode.setAttribute (MtixTags.MULTIMEDIA_ATTRIBUTE, "-1");
			}
		}
		catch (Exception e)
		{
			// no op
		}
    }
}
