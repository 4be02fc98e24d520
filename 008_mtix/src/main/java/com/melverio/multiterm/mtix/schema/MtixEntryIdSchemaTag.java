/*
 * Describes the entry id tag: it builds EntryId levels and entry-id persistance tags, and creates
 * new concept nodes that hold a default id.
 */
package com.melverio.multiterm.mtix.schema;

import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceRoot;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.mtix.constants.MtixTags;
import com.melverio.multiterm.mtix.model.EntryId;
import com.melverio.multiterm.mtix.persistance.MtixEntryIdPersistanceTag;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MtixEntryIdSchemaTag extends AbstractMtixSchemaTag
{
	private static String DEFAULT_ENTRY_ID = "0";

	public MtixEntryIdSchemaTag()
	{}

	public PersistanceLevel createPersistanceLevel(PersistanceTag persistanceTag)
	{
		return new EntryId(this, persistanceTag);
	}

	public PersistanceTag createPersistanceTag(Node persistanceTagNode, PersistanceRoot persistanceRoot)
	{
		return new MtixEntryIdPersistanceTag(persistanceTagNode, this, persistanceRoot);
	}

	public Element createPersistanceTagNodeInternal(Document document)
	{
		// New nodes are CONCEPT_TAG elements whose only child is the DEFAULT_ENTRY_ID text, with
		// no attributes.
		Element elem = document.createElement(MtixTags.CONCEPT_TAG);
		Node valueNode = document.createTextNode(DEFAULT_ENTRY_ID);
		elem.appendChild(valueNode);
		return elem;
	}

	/**
	 * Returning false makes isReadOnly report true without reading the read-only attribute, so
	 * entry ids are never marked as changeable.
	 */
	public boolean isEditable()
	{
		return false;
	}

	public final boolean appearOnce()
	{
		return false;
	}
}
