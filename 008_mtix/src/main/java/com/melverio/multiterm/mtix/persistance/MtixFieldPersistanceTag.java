/*
 * MTIX persistance tag whose value comes through getValueElement, declaring the xref, href and
 * clink interfaces on top of MtixRefPersistanceTag.
 */
package com.melverio.multiterm.mtix.persistance;

import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceRoot;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MtixFieldPersistanceTag extends MtixRefPersistanceTag implements XrefPersistanceTag,
                                                                              HrefPersistanceTag,
                                                                              ClinkPersistanceTag
{
    public MtixFieldPersistanceTag(Node xmlNode, SchemaTag schemaTag, PersistanceRoot persistanceRoot)
    {
        super(xmlNode, schemaTag, persistanceRoot);
    }

        /**
         * Unlike the entry tags, the value node is searched under the element from getValueElement
         * rather than under this tag's own element.
         */
        protected Node getValueNode()
        {
            Element tag = getValueElement();
            return getValueNode(tag);
        }
}
