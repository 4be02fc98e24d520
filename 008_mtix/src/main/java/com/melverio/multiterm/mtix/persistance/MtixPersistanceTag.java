package com.melverio.multiterm.mtix.persistance;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.definition.persistance.DefaultPersistanceTag;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceRoot;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * MTIX implementation of persistance tag.
 * Sets the update and delete attributes on elements of the persistance tree.
 */
public class MtixPersistanceTag extends DefaultPersistanceTag
{
    /** DELETE ATTRIBUTE */
    public static final String DELETED_ATTRIBUTE = "delete";

    /** UPDATE ATTRIBUTE */
    public static final String MODIFIED_ATTRIBUTE = "update";

    public MtixPersistanceTag(final Node xmlNode, final SchemaTag schemaTag,
        final PersistanceRoot persistanceRoot)
    {
        super(xmlNode, schemaTag, persistanceRoot);
    }

     /**
     * Remove the <code>childTag</code>
     *
     * @param childTag the child tag to remove
     */
    public void removeChild(final PersistanceTag childTag)
    {
        ((Element)((DefaultPersistanceTag)childTag).getXmlNode())
            .setAttribute(DELETED_ATTRIBUTE, Boolean.TRUE.toString());
    }

    /**
     * Sets the value of this tag <code>value</code>.
     *
     * @param value the value to set
     */
    public void setValue(final String value) throws MelverioException
    {
        Element xmlElem = getXmlElement();
        // The update attribute keeps the value from before the first change; later calls leave it
        // as is, so repeated edits still record the original value.
        if (xmlElem.getAttributes().getNamedItem(MODIFIED_ATTRIBUTE) == null)
        {
            // The old value has to be read here, before super.setValue below overwrites it.
            getXmlElement().setAttribute(MODIFIED_ATTRIBUTE, super.getValue());
        }

        super.setValue(value);
    }
}
