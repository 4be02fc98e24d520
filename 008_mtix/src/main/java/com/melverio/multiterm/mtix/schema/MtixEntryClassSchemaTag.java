/*
 * Describes the entry class tag: it builds EntryClass levels and entry-class persistance tags, and
 * creates new nodes that carry a default class value.
 */
package com.melverio.multiterm.mtix.schema;

import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceRoot;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.mtix.constants.MtixTags;
import com.melverio.multiterm.mtix.model.EntryClass;
import com.melverio.multiterm.mtix.persistance.MtixEntryClassPersistanceTag;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MtixEntryClassSchemaTag extends AbstractMtixSchemaTag
{
	private static String DEFAULT_ENTRY_CLASS = "0";

	public MtixEntryClassSchemaTag()
	{}


	public PersistanceLevel createPersistanceLevel(PersistanceTag persistanceTag)
	{
		return new EntryClass(this, persistanceTag);
	}

	public PersistanceTag createPersistanceTag(Node persistanceTagNode, PersistanceRoot persistanceRoot)
	{
		return new MtixEntryClassPersistanceTag(persistanceTagNode, this, persistanceRoot);
	}

	public Element createPersistanceTagNodeInternal(Document document)
	{
		// New nodes are system elements holding DEFAULT_ENTRY_CLASS as text, tagged with the
		// ENTRY_CLASS type attribute. isEditable is not overridden, so this tag stays editable
		// unless its read-only attribute is set.
		Element elem = document.createElement("system");
		Node valueNode = document.createTextNode(DEFAULT_ENTRY_CLASS);
		elem.appendChild(valueNode);
		elem.setAttribute(MtixTags.TYPE_ATTRIBUTE, MtixTags.ENTRY_CLASS);
		return elem;
	}

	public final boolean appearOnce()
	{
		return false;
	}
}
