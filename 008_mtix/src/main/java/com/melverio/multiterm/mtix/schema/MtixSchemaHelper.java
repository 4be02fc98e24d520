package com.melverio.multiterm.mtix.schema;

import com.melverio.multiterm.infrastructure.core.xml.ParserHelper;
import com.melverio.multiterm.mtix.constants.HistoryType;
import com.melverio.multiterm.mtix.constants.MtixHistoryTypes;
import com.melverio.multiterm.mtix.constants.MtixTags;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * helper class for fform the mtix schema
 *
 */
public class MtixSchemaHelper {

	/**
	 * The separator is a regular expression because String.split takes one; an unescaped "|" would
	 * match the empty string and split between every character.
	 */
	private static final String MULTI_VALUE_SEPARATOR = "\\|";

	/**
	 * get the element id
	 * @param elem the element which id to get
	 * @return the id
	 */
	public static int getElementId(Element elem) {
		String value = elem.getAttribute(MtixTags.ID_ATTRIBUTE);
		// A missing ID attribute reads as an empty string, so a missing or non-numeric ID throws
		// NumberFormatException here.
		return Integer.parseInt(value);
	}

	/**
	 * get the element name
	 * @param elem the element which name to get
	 * @return the name
	 */
	public static String getElementName(Element elem) {
		return elem.getAttribute(MtixTags.NAME_ATTRIBUTE);
	}

	/**
	 * get the element type
	 * @param elem the element to get the type from
	 * @return the type
	 */
	public static String getElementType(Element elem) {
		return elem.getAttribute(MtixTags.TYPE_ATTRIBUTE);
	}

	/**
	 * get the element values
	 * @param elem the elment to get the values from
	 * @return the element values, split on the "|" separator
	 */
	public static String[] getElementValues(Element elem) {
		String valuesText = elem.getAttribute(MtixTags.VALUES_ATTRIBUTE);
		// A missing attribute yields a single empty value, and split drops trailing empty entries.
		return valuesText.split(MULTI_VALUE_SEPARATOR);
	}

	/**
	 * get last  levele element from the occurencesElem
	 * @param occurencesElem the occurencesElem element
	 * @return the level element
	 */
	public static Element getLastLevelElement(Element occurencesElem) {
		List elements = ParserHelper.getNamedChildren(occurencesElem, MtixTags.LEVEL_TAG);
		// At least one Level child is required; with several, the last one wins.
		return (Element) elements.get(elements.size()-1);
	}

	/**
	 * get the last occurences level from an tag
	 * @param occurencesParentElement the tag
	 * @return teh last level of the occurences
	 */
	public static Element getLevelElement(Element occurencesParentElement) {
		Element occurencesTag = ParserHelper.getNamedChild(occurencesParentElement, MtixTags.OCCURENCES_TAG);
		return getLastLevelElement(occurencesTag);
	}

	/**
	 * get the AttributeType element with the given name
	 * @param parentElem the root
	 * @param name the attribute name
	 * @return attribute type
	 */
	public static Element getNamedAttribute(Element parentElem, String name) {
		List elements = ParserHelper.getNamedChildren(parentElem, MtixTags.ATTRIBUTE_TYPE);
		Element namedElem = null;
		for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
			Element listElement = (Element) iterator.next();
			// There is no early exit, so with duplicate names the last match is returned; null
			// means no match.
			if (getElementName(listElement).equals(name)){
				namedElem = listElement;
			}
		}
		return namedElem;
	}

	/**
	 * get the element with the given name from the parent element
	 * @param parentElement the parent to search for children
	 * @param name the name of the children we search for
	 * @return child with the given name or null of not found
	 */
	public static Element getNamedChild(Element parentElement, String name) {
		List list = ParserHelper.getNamedChildren(parentElement, MtixTags.ELEMENT_TYPE);
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			Element elem = (Element) iterator.next();			
			// Unlike getNamedAttribute, this returns the first ElementType with the name.
			if (getElementName(elem).equals(name)){
				return elem;
			}
		}
		return null;
	}
	
	/**
	 * get the definition root elment
	 * @param schemaDoc the schema dom
	 * @return thre root fo the definition
	 */
	public static Element getRootElement(Document schemaDoc) {
		Element docRoot = schemaDoc.getDocumentElement();
		// The definition root is the ElementType nested two levels below the document element.
		Element root = ParserHelper.getNamedChild(docRoot, MtixTags.ELEMENT_TYPE);
		root = ParserHelper.getNamedChild(root, MtixTags.ELEMENT_TYPE);
		return root;
	}
	
	/**
	 * method that checks if the given string represents true
	 * @param value the value to check
	 * @return true if the value is true value
	 */
	public static boolean isTrueValue(String value) {
		// A null value matches nothing and gives false; "1" must match exactly, the other words
		// ignore case.
		if ("1".equals(value)) {
			return true;
		} else if ("true".equalsIgnoreCase(value)) {
			return true; 
		} else if ("yes".equalsIgnoreCase(value)) {
			return true; 
		} else if ("T".equalsIgnoreCase(value)) {
			return true; 
		} else {
			return false;
		}
	}
	
	public static HistoryType getHistoryTypeFromString(String text) {
		// Any text other than "origination" maps to MODIFICATION, and null text throws
		// NullPointerException.
		return(text.equalsIgnoreCase(MtixHistoryTypes.ORIGINATION) ? HistoryType.ORIGINATION : HistoryType.MODIFICATION);
	}

}
