package com.melverio.multiterm.mtix.persistance;

import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceRoot;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;
import com.melverio.multiterm.mtix.constants.MtixTags;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * MTIX Term Persistance Tag.
 *
 *
 */
public class MtixTermPersistanceTag extends MtixPersistanceTag {

    

    /**
     * Constructor.
     *
     * @param xmlNode
     * @param schemaTag
     * @param persistanceRoot
     */
    public MtixTermPersistanceTag(Node xmlNode, SchemaTag schemaTag,
			PersistanceRoot persistanceRoot) {
		super(xmlNode, schemaTag, persistanceRoot);
	}

    /**
	 * Returns the value node of the term element.
	 */
	protected Node getValueNode() {
		// Uses the first term descendant. When there is none, null is passed to getValueNode.
		Element termTag = (Element)getXmlElement().getElementsByTagName(MtixTags.TERM_TAG).item(0);
		return getValueNode(termTag);
	}
	
   
    
}
