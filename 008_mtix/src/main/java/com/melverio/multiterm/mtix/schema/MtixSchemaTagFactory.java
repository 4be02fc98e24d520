/*
 * Turns one schema element into a list of schema tag objects, choosing the tag type from the
 * element's name attribute so that each group kind in the schema gets its own tag class.
 */
package com.melverio.multiterm.mtix.schema;

import com.melverio.multiterm.mtix.constants.MtixTags;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * sachem tag factpry 
 *
 */
public class MtixSchemaTagFactory {

	/**
	 * creates schema tags from the given element
	 * @param elem the sachem element
	 * @return the tags
	 */
	public static List createInstances(Element elem) {
		String name = MtixSchemaHelper.getElementName(elem);
		List schemaTags = new ArrayList();
		// Only the first matching name applies; language and transaction groups can add several
		// tags, and each other match adds exactly one.
		if (MtixTags.CONCEPTGRP_TAG.equals(name)) {
			schemaTags.add(new MtixEntryLevelSchemaTag());
		} else if (MtixTags.LANGUAGEGRP_TAG.equals(name)) {
			schemaTags.addAll(MtixIndexSchemaTag.getInstances(elem));
		} else if (MtixTags.TERMGRP_TAG.equals(name)) { 
			schemaTags.add(new MtixTermSchemaTag());
		} else  if (MtixTags.DESCRIPGRP_TAG.equals(name)) {
			schemaTags.add(MtixFieldSchemaTag.getInstance(elem));
		} else  if (MtixTags.TRANSACGRP_TAG.equals(name)) {
			schemaTags.addAll(MtixHistorySchemaTag.getInstances(elem));
		} else if (MtixTags.CONCEPT_TAG.equals(name)) { 
			schemaTags.add(new MtixEntryIdSchemaTag());
		} else if ("system".equals(name)) {   
			schemaTags.add(new MtixEntryClassSchemaTag());
		}  
		// An unrecognized name yields an empty list, never null.
		return schemaTags;
	}
	  
}
