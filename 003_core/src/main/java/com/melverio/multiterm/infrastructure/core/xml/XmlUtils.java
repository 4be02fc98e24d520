package com.melverio.multiterm.infrastructure.core.xml;

import java.util.List;
import java.util.ListIterator;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 
 * The XML Utilities class.
 *  
 */
public class XmlUtils {
    /**
     * Charaster used to identify the a xml open tag.
     */
    public static final String OPEN_TAG_FIRST_BRACKET = "<";
    /**
     * Charaster used to identify the a xml tag second bracket.
     */
    public static final String TAG_SECOND_BRACKET = ">";
    /**
     * Charaster used to identify the a xml closed tag.
     */
    public static final String CLOSE_TAG_FIRST_BRACKET = "</";

    /**
     * Escapes the xml characters in an array
     *
     * @param values the array to be escaped.
     */
    public static void escapeArray(String[] values) {
        // Each element is replaced in place, modifying the caller's array. Null elements stay
        // null, and a null array throws a NullPointerException.
        for (int i = 0; i < values.length; i++) {
            values[i] = StringEscapeUtils.escapeXml(values[i]);
        }
    }

    /**
     * Escapes the html characters in an array
     *
     * @param values the array to be escaped.
     */
    public static void escapeArrayHtml(String[] values) {
        // escapeHtml emits HTML entity names, and many of them are not defined in XML. Use
        // escapeArray for XML output.
        for (int i = 0; i < values.length; i++) {
            values[i] = StringEscapeUtils.escapeHtml(values[i]);
        }
    }

    /**
     * Escapes the xml characters in a list
     *
     * @param values the list to be escaped.
     */
    public static void escapeList(List values) {
        ListIterator li = values.listIterator();
        while (li.hasNext()) {
            // The index is taken before next() so that set targets the element just read. set
            // changes no size, so the iterator stays valid. The list must support set, and every
            // element must be a String.
            int pos = li.nextIndex();
            String value = (String) li.next();
            values.set(pos, StringEscapeUtils.escapeXml(value));
        }
    }

    /**
     * Escapes the html characters in a list
     *
     * @param values the list to be escaped.
     */
    public static void escapeListHtml(List values) {
        ListIterator li = values.listIterator();
        while (li.hasNext()) {
            int pos = li.nextIndex();
            String value = (String) li.next();
            values.set(pos, StringEscapeUtils.escapeHtml(value));
        }
    }

    /**
     * Returns the xml closed tag from a string.
     *
     * @param openTagWord the start tag.
     *
     * @return the xml closed tag.
     */
    public static String getClosedTagFromString(String openTagWord) {
        // openTagWord is neither escaped nor checked. For example, "term" gives "</term>".
        StringBuffer closeTag = new StringBuffer();
        closeTag.append(CLOSE_TAG_FIRST_BRACKET).append(openTagWord).append(
            TAG_SECOND_BRACKET);

        return closeTag.toString();
    }

    /**
        * Returns the xml open tag from a string.
        *
        * @param openTagWord the open tag word
        *
        * @return the xml open tag.
        */
    public static String getOpenTagFromString(String openTagWord) {
        // For example, "term" gives "<term>". openTagWord is neither escaped nor checked.
        StringBuffer openTag = new StringBuffer();
        openTag.append(OPEN_TAG_FIRST_BRACKET).append(openTagWord).append(
            TAG_SECOND_BRACKET);

        return openTag.toString();
    }
}
