/*
 * Describes the entry level tag, which builds EntryLevel levels. Since createPersistanceTag is not
 * overridden, its nodes are wrapped in plain MtixPersistanceTag objects.
 */
package com.melverio.multiterm.mtix.schema;

import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.mtix.constants.MtixTags;
import com.melverio.multiterm.mtix.model.EntryLevel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MtixEntryLevelSchemaTag extends AbstractMtixSchemaTag
{
	public MtixEntryLevelSchemaTag()
	{}

	public PersistanceLevel createPersistanceLevel(PersistanceTag persistanceTag)
	{
		return new EntryLevel(this, persistanceTag);
	}

	public boolean isEditable()
	{
		return false;
	}

	public final boolean appearOnce()
	{
		return false;
	}

	public Element createPersistanceTagNodeInternal(Document document)
	{
		// New nodes are empty CONCEPTGRP elements, with no text and no children.
		return document.createElement(MtixTags.CONCEPTGRP_TAG);
	}
}
