/*
 * Schema tag for term groups: it creates the matching persistance level and tag objects, and
 * builds a new DOM node made of a term-group element wrapping one term element whose text is the
 * default value.
 */
package com.melverio.multiterm.mtix.schema;

import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceRoot;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.mtix.constants.MtixTags;
import com.melverio.multiterm.mtix.model.Term;
import com.melverio.multiterm.mtix.persistance.MtixTermPersistanceTag;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * mtix term schema tag
 *
 */
public class MtixTermSchemaTag extends AbstractMtixSchemaTag implements TermSchemaTag{

	
	/**
	 * {@inheritDoc}
	 */
	public PersistanceLevel createPersistanceLevel(PersistanceTag persistanceTag) {
		return new Term(this, persistanceTag);
	}

	/**
	 * {@inheritDoc}
	 */
	public PersistanceTag createPersistanceTag(Node persistanceTagNode,
			PersistanceRoot persistanceRoot) {
		return new MtixTermPersistanceTag(persistanceTagNode, this, persistanceRoot);
	}
	
  /**
   * {@inheritDoc}
   */
 public Element createPersistanceTagNodeInternal(Document ownerDocument) {
   // Both elements come from the given document, so the returned group can be appended there
   // directly.
   Element elem = ownerDocument.createElement(MtixTags.TERMGRP_TAG);
   Element subElem = ownerDocument.createElement(MtixTags.TERM_TAG);  

   Node valueNode = ownerDocument.createTextNode(getDefaultValue());
   subElem.appendChild(valueNode);
   elem.appendChild(subElem);         

   return elem;
 }

  /**
   * {@inheritDoc}
   */
 public String[] getChildrenExclusionList() {
   // Exactly one child tag name, the term tag, is excluded.
   return new String[]{MtixTags.TERM_TAG};
 }

  /**
   * {@inheritDoc}
   */
 public final boolean appearOnce() {
   // Final, so subclasses always report that term groups may appear more than once.
   return false;
 }

 /**
  * The key is the element-type child of this tag's schema element named after the term tag, or
  * null when no such child exists.
  */
 protected Element getKeyElement() {
   return MtixSchemaHelper.getNamedChild(getSchemaTagElement(), MtixTags.TERM_TAG);
 }

 /**
  * Occurrences are read from this schema element itself, not from a child.
  */
 protected Element getOccurencesParentElement() {
   return getSchemaTagElement();
 }
}
