/*
 * Describes one kind of history transaction, such as origination, held in a TRANSAC child of the
 * schema. One schema element can list several transaction types, so getInstances expands it into
 * one tag per type. Each tag then matches document nodes whose first TRANSAC descendant has that
 * type.
 */
package com.melverio.multiterm.mtix.schema;

import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceRoot;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;
import com.melverio.multiterm.mtix.constants.HistoryType;
import com.melverio.multiterm.mtix.constants.MtixHistoryTypes;
import com.melverio.multiterm.mtix.constants.MtixTags;
import com.melverio.multiterm.mtix.model.History;
import com.melverio.multiterm.mtix.persistance.MtixHistoryPersistanceTag;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MtixHistorySchemaTag extends AbstractMtixSchemaTag implements HistorySchemaTag
{
	static public List getInstances(Element xmlSchemaTagElement)
	{
		// The adapter only reads the type values. The returned tags carry a history type but no
		// schema element of their own. For types {a, b}, the list holds two tags in that order.
		MtixHistorySchemaTag adapter = new MtixHistorySchemaTag();
		adapter.setSchemaTagElement(xmlSchemaTagElement);
		Element typeElement = MtixSchemaHelper.getNamedAttribute(adapter.getKeyElement(), MtixTags.TYPE_ATTRIBUTE);
		String[] transactionTypes = MtixSchemaHelper.getElementValues(typeElement);
		List histories = new ArrayList();
		for(int i=0; i < transactionTypes.length; i++)
		{
			MtixHistorySchemaTag history = new MtixHistorySchemaTag();
			history.setHistoryType(MtixSchemaHelper.getHistoryTypeFromString(transactionTypes[i]));
			histories.add(history);
		}

		return histories;
	}

	/**
	 * Set after construction by getInstances. Equality, matching and node building all call equals
	 * on it, so it must be non-null by then.
	 */
	private HistoryType _historyType;

	private MtixHistorySchemaTag()
	{}


	public PersistanceLevel createPersistanceLevel(PersistanceTag persistanceTag)
	{
		return new History(this, persistanceTag);
	}

	public PersistanceTag createPersistanceTag(Node persistanceTagNode, PersistanceRoot persistanceRoot)
	{
		return new MtixHistoryPersistanceTag(persistanceTagNode, this, persistanceRoot);
	}

	public String[] getChildrenExclusionList()
	{
		// These are the two child names that createPersistanceTagNodeInternal puts under the
		// TRANSACGRP node.
		return new String[]{MtixTags.TRANSAC_TAG, MtixTags.DATE_TAG};
	}

	public HistoryType getHistoryType()
	{
		return _historyType;
	}

	public boolean isEditable()
	{
		return false;
	}

	public final boolean appearOnce()
	{
		return false;
	}

	public void setHistoryType(HistoryType historyType)
	{
		_historyType = historyType;
	}

	protected Element createPersistanceTagNodeInternal(Document document)
	{
		Element elem = document.createElement(MtixTags.TRANSACGRP_TAG);
		Element subElem = document.createElement(MtixTags.TRANSAC_TAG);
		// Any history type other than ORIGINATION is written as MODIFICATION. The transaction text
		// and the date both start empty.
		subElem.setAttribute(MtixTags.TYPE_ATTRIBUTE, getHistoryType().equals(HistoryType.ORIGINATION) ? MtixHistoryTypes.ORIGINATION : MtixHistoryTypes.MODIFICATION);
		Node valueNode = document.createTextNode("");
		subElem.appendChild(valueNode);
		elem.appendChild(subElem);

		subElem = document.createElement(MtixTags.DATE_TAG);
		valueNode = document.createTextNode("");
		subElem.appendChild(valueNode);
		elem.appendChild(subElem);

		return elem;
	}

	protected boolean equalsInternal(SchemaTag oSchemaTag)
	{
		// The other tag must be a MtixHistorySchemaTag or the cast throws; only the history types
		// are compared.
		MtixHistorySchemaTag oHelper = (MtixHistorySchemaTag)oSchemaTag;
		if (!getHistoryType().equals(oHelper.getHistoryType()))
		{
			return false;
		}

		return true;
	}

	protected Element getKeyElement()
	{
		return MtixSchemaHelper.getNamedChild(getSchemaTagElement(), MtixTags.TRANSAC_TAG);
	}

	protected Element getOccurencesParentElement()
	{
		return MtixSchemaHelper.getNamedAttribute(getKeyElement(), MtixTags.TYPE_ATTRIBUTE);
	}

	protected boolean isSchemaTagOfInternal(Node xmlNode)
	{
		Element xmlElement = (Element)xmlNode;
		// Takes the first TRANSAC among all descendants. A node without one gives null, and the
		// next line throws.
		Element transacTag = (Element)xmlElement.getElementsByTagName(MtixTags.TRANSAC_TAG).item(0);
		String type = transacTag.getAttribute(MtixTags.TYPE_ATTRIBUTE);

		return getHistoryType().equals(MtixSchemaHelper.getHistoryTypeFromString(type));
	}
}
