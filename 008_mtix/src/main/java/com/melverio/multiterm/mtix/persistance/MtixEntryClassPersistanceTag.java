/*
 * MTIX persistance tag that looks up its value node under its own XML element, keeping the
 * setValue and removeChild behaviour of MtixPersistanceTag.
 */
package com.melverio.multiterm.mtix.persistance;

import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceRoot;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;

import org.w3c.dom.Node;

public class MtixEntryClassPersistanceTag extends MtixPersistanceTag
{
    public MtixEntryClassPersistanceTag(Node xmlNode, SchemaTag schemaTag, PersistanceRoot persistanceRoot)
    {
        super(xmlNode, schemaTag, persistanceRoot);
    }

    /**
     * Passes this tag's own element, not a separate value element as MtixFieldPersistanceTag does.
     */
    protected Node getValueNode()
        {
            return getValueNode(getXmlElement());
        }
}
