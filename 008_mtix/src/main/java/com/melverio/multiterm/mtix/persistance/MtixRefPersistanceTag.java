/*
 * Edits the text of a DESCRIP element that contains inline link elements, each an xref element
 * whose Tlink, Ulink or Clink attribute decides whether it maps to Xref, Href or Clink. getValue
 * flattens the DESCRIP children into a string with placeholder tags <A> and <H> around link text,
 * and setValue parses such a string back, reusing the existing link elements in order, so the two
 * work as a pair and the number of placeholders must not change. The add methods find the link's
 * text inside a text node from its before and after context and split that node around a new link
 * element. Get, modify and remove address links by position among all xref elements under DESCRIP.
 * Static helpers convert between model objects, elements and attribute values.
 */
package com.melverio.multiterm.mtix.persistance;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.xml.DomLoader;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceRoot;
import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;
import com.melverio.multiterm.mtix.XrefException;
import com.melverio.multiterm.mtix.constants.MtixTags;
import com.melverio.multiterm.mtix.model.Clink;
import com.melverio.multiterm.mtix.model.Href;
import com.melverio.multiterm.mtix.model.Ref;
import com.melverio.multiterm.mtix.model.Xref;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Xref Persistance Tag
 * 
 * 
 * 
 */
public class MtixRefPersistanceTag extends MtixPersistanceTag {

	/**
	 * Placeholder tag name that getValue writes around the text of Tlink links, and of Clink links
	 * too, since the CLINK temp tags are built from it; setValue treats each element of this name
	 * as one existing link.
	 */
	private static final String XREF_TEMP_TAG_NAME = "A";
	
	/**
	 * Placeholder tag name for links that carry a Ulink attribute.
	 */
	private static final String HREF_TEMP_TAG_NAME = "H";
	
    /**
     * Separates the parts of a Tlink value (index:term) and of a Clink value (CLINK:link).
     */
    private static final String TLINK_SEPARATOR = ":";
	
	private static final String XREF_TEMP_END_TAG = "</" + XREF_TEMP_TAG_NAME
            + ">";

    /**
     * The escaped forms, such as "&lt;A&gt;", are what the temp tags become after escapeXml in
     * getValueRootElement. They are matched there so that only the temp tags are turned back into
     * markup.
     */
    private static final String XREF_TEMP_END_TAG_ESCAPED = StringEscapeUtils
            .escapeXml(XREF_TEMP_END_TAG);

    private static final String XREF_TEMP_START_TAG = "<" + XREF_TEMP_TAG_NAME
            + ">";

    private static final String XREF_TEMP_START_TAG_ESCAPED = StringEscapeUtils
            .escapeXml(XREF_TEMP_START_TAG);
    
    private static final String HREF_TEMP_END_TAG = "</" + HREF_TEMP_TAG_NAME
    + ">";

	private static final String HREF_TEMP_END_TAG_ESCAPED = StringEscapeUtils
	.escapeXml(HREF_TEMP_END_TAG);

	private static final String HREF_TEMP_START_TAG = "<" + HREF_TEMP_TAG_NAME
	+ ">";

	private static final String HREF_TEMP_START_TAG_ESCAPED = StringEscapeUtils
	.escapeXml(HREF_TEMP_START_TAG);
    
    /**
     * Built from XREF_TEMP_TAG_NAME, so these equal the A tags: Clink links appear as <A>...</A>
     * in getValue and are counted with the A tags by getValueRootElement.
     */
    private static final String CLINK_TEMP_END_TAG = "</" + XREF_TEMP_TAG_NAME
    + ">";

	private static final String CLINK_TEMP_END_TAG_ESCAPED = StringEscapeUtils
	.escapeXml(CLINK_TEMP_END_TAG);

	private static final String CLINK_TEMP_START_TAG = "<" + XREF_TEMP_TAG_NAME
	+ ">";

	private static final String CLINK_TEMP_START_TAG_ESCAPED = StringEscapeUtils
	.escapeXml(CLINK_TEMP_START_TAG);

    /**
     * Written before the link in each Clink attribute built here; the readers take only the part
     * after the colon and do not check it.
     */
    private static final String CLINK_PREFIX = "CLINK";
    
    /**
     * Returns the text before the first colon: "3:water" gives "3". A value without a colon comes
     * back whole.
     */
    public static String getIndexFromTlink(String tlinkValue) {
		String[] tlinkParts = tlinkValue.split(TLINK_SEPARATOR);
		return tlinkParts[0];
	}
	
	/**
	 * Returns only the second colon-separated part: "3:water" gives "water" and "3:a:b" gives "a".
	 * A value with no colon, or nothing after it, throws ArrayIndexOutOfBoundsException because
	 * split drops trailing empty parts.
	 */
	public static String getTermFromTlink(String tlinkValue) {
		String[] tlinkParts = tlinkValue.split(TLINK_SEPARATOR);
		return tlinkParts[1];
	}
	
	/**
	 * Both Clink readers return the part after the first colon: "CLINK:42" gives "42".
	 */
	public static String getIndexFromClink(String clinkValue) {
		String[] clinkParts = clinkValue.split(TLINK_SEPARATOR);
		return clinkParts[1];
	}
	
	public static String getLinkFromClink(String clinkValue) {
		String[] clinkParts = clinkValue.split(TLINK_SEPARATOR);
		return clinkParts[1];
	}
	
	/**
	 * Builds the Tlink attribute that getXrefFromElement reads back; a term containing a colon is
	 * cut short on that read.
	 */
	public static String getTlinkFromXref(Xref xref) {
		return new StringBuffer().append(xref.getIndex()).append(TLINK_SEPARATOR).append(xref.getTerm()).toString();
	}
	
	/**
	 * Inverse of getLinkFromClink: a link "42" is stored as "CLINK:42".
	 */
	public static String getClinkFromConceptLink(Clink clink) {
		return new StringBuffer().append(CLINK_PREFIX).append(TLINK_SEPARATOR).append(clink.getLink()).toString();
	}
	
	/**
	 * An empty element gives an empty value. A missing Tlink
	 * attribute reads as "", which makes getTermFromTlink throw.
	 */
	public static Xref getXrefFromElement(Element xrefElement) {
		Xref xref = new Xref();
		xref.setValue(xrefElement.getTextContent());
		
		String tlinkValue = xrefElement.getAttribute(MtixTags.TLINK_ATTRIBUTE);
		xref.setTerm(getTermFromTlink(tlinkValue));
		xref.setIndex(getIndexFromTlink(tlinkValue));
		return xref;
	}
	
	public static Href getHrefFromElement(Element hrefElement) {
		Href href = new Href();
		href.setValue(hrefElement.getTextContent());
		
		// A missing Ulink attribute gives an empty link, because DOM getAttribute returns "" for
		// absent attributes, so this also reads a Tlink or Clink element without failing.
		href.setLink(hrefElement.getAttribute(MtixTags.ULINK_ATTRIBUTE));
		return href;
	}
	
	public static Clink getClinkFromElement(Element clinkElement) {
		Clink clink = new Clink();
		clink.setValue(clinkElement.getTextContent());
		
		// Unlike Ulink, a missing Clink attribute reads as "" and makes getLinkFromClink throw.
		String clinkValue = clinkElement.getAttribute(MtixTags.CLINK_ATTRIBUTE);
		clink.setLink(getLinkFromClink(clinkValue));
		return clink;
	}

    /**
     * Constructor.
     * 
     * @param xmlNode
     * @param schemaTag
     * @param persistanceRoot
     */
    public MtixRefPersistanceTag(Node xmlNode, SchemaTag schemaTag,
            PersistanceRoot persistanceRoot) {
        super(xmlNode, schemaTag, persistanceRoot);
    }

    /**
     * add new Xref
     * 
     * @param xref
     * @throws XrefException
     *             : insert reference failed
     */
    public void addXref(Xref xref) throws XrefException {
        // Only direct text children of DESCRIP are searched, and insertion may add a space to the
        // value of the passed object; when no place is found the XrefException with key .1
        // follows.
        Element valueElement = getValueElement();
        NodeList childNodes = valueElement.getChildNodes();
        boolean xrefInserted = insertXrefElement(childNodes, xref);
        if (!xrefInserted)
            throw new XrefException("AbstractMtixXrefPersistanceTag.1", null);
    }

    /**
     * Same search as addXref; insertXrefElement picks createElementFromHref by runtime type, so
     * the new element carries a Ulink attribute.
     */
    public void addHref(Href href) throws XrefException {
        Element valueElement = getValueElement();
        NodeList childNodes = valueElement.getChildNodes();
        boolean hrefInserted = insertXrefElement(childNodes, href);
        if (!hrefInserted)
            throw new XrefException("AbstractMtixXrefPersistanceTag.5", null);
    }
    
    /**
     * Same search again; the runtime type selects createElementFromClink, giving a Clink
     * attribute.
     */
    public void addClink(Clink clink) throws XrefException {
        Element valueElement = getValueElement();
        NodeList childNodes = valueElement.getChildNodes();
        boolean clinkInserted = insertXrefElement(childNodes, clink);
        if (!clinkInserted)
            throw new XrefException("AbstractMtixXrefPersistanceTag.1", null);
    }
    
    /**
     * Every link kind is built as an xref element, so only the attribute set here tells the kinds
     * apart in getValue and in the get methods.
     */
    public Element createElementFromXref(Xref xref, Document ownerDocument) {
    	Element xrefElement = ownerDocument
    							.createElement(MtixTags.XREF);
        Text termNote = ownerDocument.createTextNode(xref.getValue());
        xrefElement.appendChild(termNote);
        xrefElement.setAttribute(MtixTags.TLINK_ATTRIBUTE, getTlinkFromXref(xref));
        
        return xrefElement;
    }
    
    /**
     * The link is stored in Ulink unchanged, with no separator or prefix, and getHrefFromElement
     * reads it back as is.
     */
    public Element createElementFromHref(Href href, Document ownerDocument) {
    	Element hrefElement = ownerDocument
		.createElement(MtixTags.XREF);
		Text termNote = ownerDocument.createTextNode(href.getValue());
		hrefElement.appendChild(termNote);
		hrefElement.setAttribute(MtixTags.ULINK_ATTRIBUTE, href.getLink());
		
		return hrefElement;
	}
    
    /**
     * The Clink attribute gets the CLINK prefix, which getLinkFromClink strips off again.
     */
    public Element createElementFromClink(Clink clink, Document ownerDocument) {
		Element xrefElement = ownerDocument
								.createElement(MtixTags.XREF);
		Text termNote = ownerDocument.createTextNode(clink.getValue());
		xrefElement.appendChild(termNote);
		xrefElement.setAttribute(MtixTags.CLINK_ATTRIBUTE, getClinkFromConceptLink(clink));
		
		return xrefElement;
	}

    /**
     * get the value of DESCRIP and replace <xref></xref> by the temp tags
     * <A></A> or <H></H>
     */
    public String getValue() {
        // Attributes are tested in the order Tlink, Ulink, Clink, so an element carrying several
        // is written once with the first match; an xref element with none of them, and any other
        // child such as a CDATA section or a different element, is left out.
        Element valueElem = getValueElement();
        StringBuffer buffer = new StringBuffer();

        NodeList children = valueElem.getChildNodes();
        int size = children.getLength();
        for (int i = 0; i < size; i++) {
            Node childNode = children.item(i);
            if (childNode.getNodeType() == Node.TEXT_NODE) {
                // Text is appended unescaped, so a "<" typed by the user appears as is;
                // getValueRootElement escapes it again when the string comes back through
                // setValue.
                buffer.append(childNode.getNodeValue());
            } else if (childNode.getNodeName().equals(MtixTags.XREF)) {
            	if(childNode.getAttributes().getNamedItem(MtixTags.TLINK_ATTRIBUTE) != null){
	                buffer.append(XREF_TEMP_START_TAG);
	                buffer.append(childNode.getTextContent());
	                buffer.append(XREF_TEMP_END_TAG);
            	} else if(childNode.getAttributes().getNamedItem(MtixTags.ULINK_ATTRIBUTE) != null) {
	                buffer.append(HREF_TEMP_START_TAG);
	                buffer.append(childNode.getTextContent());
	                buffer.append(HREF_TEMP_END_TAG);
            	} else if(childNode.getAttributes().getNamedItem(MtixTags.CLINK_ATTRIBUTE) != null) {
	                buffer.append(CLINK_TEMP_START_TAG);
	                buffer.append(childNode.getTextContent());
	                buffer.append(CLINK_TEMP_END_TAG);
            	}
            }
        }

        // Example: children "see ", an xref with Tlink "3:water" and text "water", then "." give
        // "see <A>water</A>.".
        return buffer.toString();
    }

    /**
     * get a xref from the DESCRIP element with the index
     * 
     * @param index
     * @return the xref at the index
     */
    public Xref getXref(int index) throws XrefException {
    	
    	// The index counts every xref element under DESCRIP in document order whatever its kind,
    	// so getXref, getHref and getClink share one numbering and the caller must choose the
    	// getter that matches the element's attribute.
    	return getXrefFromElement(getXrefElement(index));
    }

    public Href getHref(int index) throws XrefException {
    	
    	return getHrefFromElement(getXrefElement(index));
    }
    
    public Clink getClink(int index) throws XrefException {
    	
    	return getClinkFromElement(getXrefElement(index));
    }

    /**
     * update the xref with the index
     * 
     * @param index
     * @param xref
     */
    public void modifyXref(int index, Xref xref) throws XrefException {
        // The replacement goes in before the old element and only then is the old one removed, so
        // the link keeps its place; this needs the link to be a direct child of DESCRIP, otherwise
        // insertBefore throws a DOMException.
        Element xrefElement = getXrefElement(index);
        Element newXrefElement = createElementFromXref(xref, xrefElement.getOwnerDocument());

        getValueElement().insertBefore(newXrefElement, xrefElement);
        getValueElement().removeChild(xrefElement);

    }
    
    public void modifyHref(int index, Href href) throws XrefException {
        Element xrefElement = getXrefElement(index);
        Element newHrefElement = createElementFromHref(href, xrefElement.getOwnerDocument());

        getValueElement().insertBefore(newHrefElement, xrefElement);
        getValueElement().removeChild(xrefElement);
    }
    
    public void modifyClink(int index, Clink clink) throws XrefException {
        Element xrefElement = getXrefElement(index);
        Element newClinkElement = createElementFromClink(clink, xrefElement.getOwnerDocument());

        getValueElement().insertBefore(newClinkElement, xrefElement);
        getValueElement().removeChild(xrefElement);
    }

    /**
     * delete the xref with the index
     * 
     * @param index
     */
    public void removeXref(int index) throws XrefException {

        // Only the element goes away; its text stays as a separate text node beside its
        // neighbours, not merged with them, and later add calls search each text node on its own.
        Element xrefElement = getXrefElement(index);

        // The link text, empty for an emptied link, takes the link's place.
        getValueElement().insertBefore(xrefElement.getOwnerDocument().createTextNode(xrefElement.getTextContent()), xrefElement);

        getValueElement().removeChild(xrefElement);

    }
    
    /**
     * Every link kind is an xref element in the same index list, so removal by index is the same
     * for all kinds.
     */
    public void removeHref(int index) throws XrefException {
    
        removeXref(index);
    }
    
    public void removeClink(int index) throws XrefException {
        
        removeXref(index);
    }

    /**
     * set the value of DESCRIP, keeping the existing xref elements in place of
     * the temp tags.
     * 
     * @param value
     */
    public void setValue(String value) throws XrefException {
        // The live list of existing links is taken before the rebuild; getValueRootElement then
        // checks that its length equals the number of A and H tags in value.
        Element valueElem = getValueElement();
        NodeList xrefs = valueElem.getElementsByTagName(MtixTags.XREF);

        // Load the value and get the value part as <doc></doc>
        Element newValueRoot = getValueRootElement(value);

        // Get the new children
        NodeList newChildren = newValueRoot.getChildNodes();

        List newNodes = new ArrayList();
        // Placeholders are matched to existing links purely by order: the Nth A or H tag takes the
        // Nth xref element and keeps that element's attributes, whatever the tag letter. Example:
        // with links [Tlink, Ulink], "<H>x</H><A>y</A>" gives the Tlink element the text "x".
        int xrefIndex = 0;
        int size = newChildren.getLength();
        for (int i = 0; i < size; i++) {
            Node newChildNode = newChildren.item(i);
            if (newChildNode.getNodeType() == Node.TEXT_NODE) {
                // Text is recreated in the DESCRIP document because the parsed nodes belong to the
                // separate document built by DomLoader, and DOM does not allow appending nodes of
                // another document.
                newNodes.add(valueElem.getOwnerDocument().createTextNode(
                        newChildNode.getNodeValue()));
            } else if (newChildNode.getNodeName().equals(XREF_TEMP_TAG_NAME) || newChildNode.getNodeName().equals(HREF_TEMP_TAG_NAME)) {
                Element xref = (Element) xrefs.item(xrefIndex++);
                xref.setTextContent(newChildNode.getTextContent());
                newNodes.add(xref);
            }
        }

        // Only now are the old children removed; the reused link elements are among them and are
        // appended back in their new order.
        replaceValueNodes(newNodes);

    }

    /**
     * Takes the first DESCRIP descendant of the XML element; when there is none, item(0) is null
     * and callers fail on their first use of it.
     */
    protected Element getValueElement() {
        return (Element) getXmlElement().getElementsByTagName(MtixTags.DESCRIP_TAG).item(0);
    }

    /**
     * The whole value is escaped first, so "<", ">" and "&" typed as text parse back as text. Then
     * only the exact escaped temp tags become markup again. Example: "a<b <A>x</A>" becomes
     * "a&lt;b <A>x</A>".
     */
    private Element getValueRootElement(String value) throws XrefException {

        // Escape the value, then turn the escaped temp tags back into tags
        value = StringEscapeUtils.escapeXml(value);

        // The escaped temp tags contain no regex metacharacters, so replaceAll matches them
        // literally. A user who types <A> or </A> literally gets a tag, which changes the count
        // checked below.
        value = value.replaceAll(XREF_TEMP_START_TAG_ESCAPED, XREF_TEMP_START_TAG);
        value = value.replaceAll(XREF_TEMP_END_TAG_ESCAPED, XREF_TEMP_END_TAG);
        
        value = value.replaceAll(HREF_TEMP_START_TAG_ESCAPED, HREF_TEMP_START_TAG);
        value = value.replaceAll(HREF_TEMP_END_TAG_ESCAPED, HREF_TEMP_END_TAG);
        
        value = value.replaceAll(CLINK_TEMP_START_TAG_ESCAPED, CLINK_TEMP_START_TAG);
        value = value.replaceAll(CLINK_TEMP_END_TAG_ESCAPED, CLINK_TEMP_END_TAG);

        // Wrapping in <doc> gives the parser a single root, so top-level text and temp tags become
        // its children.
        String valueXml = new StringBuffer().append("<doc>").append(value).append(
                "</doc>").toString();
        Document valueDoc = null;
        try {
            // A parse failure, such as a stray </A> without its start tag, becomes XrefException
            // .3 with the cause attached.
            valueDoc = DomLoader.loadDocument(valueXml, null, null);

        } catch (MelverioException e) {
            throw new XrefException("AbstractMtixXrefPersistanceTag.3", null, e);
        }

        Element valueElem = getValueElement();
        NodeList xrefs = valueElem.getElementsByTagName(MtixTags.XREF);

        Element newValueRoot = valueDoc.getDocumentElement();

        // A count mismatch rejects the value with XrefException .4 before anything under DESCRIP
        // has changed.
        if (xrefs.getLength() != (newValueRoot.getElementsByTagName(XREF_TEMP_TAG_NAME).getLength() + newValueRoot.getElementsByTagName(HREF_TEMP_TAG_NAME).getLength())) {
            throw new XrefException("AbstractMtixXrefPersistanceTag.4");
        }

        return newValueRoot;
    }

    private Element getXrefElement(int index) throws XrefException {
        Element valueElement = getValueElement();
        // getElementsByTagName searches all descendants in document order, not only direct
        // children; an index outside 0 to length-1 gives XrefException .2.
        NodeList xrefs = valueElement.getElementsByTagName(MtixTags.XREF);
        if (index < 0 || index >= xrefs.getLength()) {
            throw new XrefException("AbstractMtixXrefPersistanceTag.2", null);
        }
        return (Element) xrefs.item(index);
    }

    /**
     * Used when before text is set and after text is empty: the link is taken from the end of the
     * text node.
     */
    private void insertEndXrefElement(Node childNode, Ref xref) {
        String value = childNode.getNodeValue();

        // first is the text before the first occurrence; when it is exactly one space, that space
        // is moved into the link value, which also changes the caller's object.
        String first = value.substring(0, (value.indexOf(xref.getValue())));

        if (first.equals(" ")) {
            xref
                    .setValue(new StringBuffer().append(" ").append(
                            xref.getValue()).toString());
        }
        Document doc = childNode.getOwnerDocument();
        
        // add at the end of the sentence
        Element xrefElement = null;
        // The element kind follows the runtime type of the Ref.
        if(xref instanceof Xref){
        	xrefElement = createElementFromXref((Xref)xref, doc);
        } else if(xref instanceof Href){
        	xrefElement = createElementFromHref((Href)xref, doc);
        } else if(xref instanceof Clink){
        	xrefElement = createElementFromClink((Clink)xref, doc);
        }

        Element parentElem = (Element) childNode.getParentNode();
        if (childNode.getNextSibling() != null)
            parentElem.insertBefore(xrefElement, childNode.getNextSibling());
        else
            parentElem.appendChild(xrefElement);

        // Cuts the possibly widened value's length from the end of the node, wherever the found
        // occurrence was. Example: node "the cat", value "cat": the link is added after the node,
        // which becomes "the "; node " cat" turns the value into " cat" and leaves an empty node.
        value = value
                .substring(0, value.length() - xref.getValue().length());
        childNode.setNodeValue(value);
    }

    /**
     * Splits the text node into first, link and last: the link and a new text node holding first
     * are inserted before the node, whose own value becomes last, so the original node ends up
     * holding the text after the link.
     */
    private void insertMiddleXrefElement(Node childNode, Ref xref, String first,
            String last) {
        String value = childNode.getNodeValue();
        Document doc = childNode.getOwnerDocument();

        if (first == "" && last == "") {
            first = value.substring(0, (value.indexOf(xref.getValue())));
            last = value.substring((value.indexOf(xref.getValue())
                    + xref.getValue().length()));
        }
        // A first or last of exactly one space is appended to the link value, changing the
        // caller's object.
        if (first.equals(" ")) {
            xref
                    .setValue(new StringBuffer().append(" ").append(
                            xref.getValue()).toString());
        }
        if (last.equals(" ")) {
            xref.setValue(new StringBuffer().append(xref.getValue()).append(" ")
                    .toString());
        }

        // add at the middle of the sentence
        Element xrefElement = null;
        if(xref instanceof Xref){
        	xrefElement = createElementFromXref((Xref)xref, doc);
        } else if(xref instanceof Href){
        	xrefElement = createElementFromHref((Href)xref, doc);
        } else if(xref instanceof Clink){
        	xrefElement = createElementFromClink((Clink)xref, doc);
        }

        Element parentElem = (Element) childNode.getParentNode();
        xrefElement = (Element) parentElem.insertBefore(xrefElement,
                childNode);
        parentElem.insertBefore(doc.createTextNode(first), xrefElement);
        childNode.setNodeValue(last);

    }

    /**
     * Used when before text is empty. The link goes before the text node, which then loses as many
     * leading characters as the link value has, so the value is assumed to sit at the start of the
     * node.
     */
    private void insertStartXrefElement(Node childNode, Ref xref) {
        String value = childNode.getNodeValue();

        String last = value.substring((value.indexOf(xref.getValue())
                + xref.getValue().length()));
        if (last.equals(" ")) {
            xref.setValue(new StringBuffer().append(xref.getValue()).append(" ")
                    .toString());
        }

        Document doc = childNode.getOwnerDocument();
        Element xrefElement = null;
        if(xref instanceof Xref){
        	xrefElement = createElementFromXref((Xref)xref, doc);
        } else if(xref instanceof Href){
        	xrefElement = createElementFromHref((Href)xref, doc);
        } else if(xref instanceof Clink){
        	xrefElement = createElementFromClink((Clink)xref, doc);
        }
        
        Element parentElem = (Element) childNode.getParentNode();
        parentElem.insertBefore(xrefElement, childNode);
        // Example: node "cat sat", value "cat" gives the link "cat" and node " sat"; node "cat "
        // widens the value to "cat " and leaves "" in the node.
        value = value.substring((xref.getValue().length()));
        childNode.setNodeValue(value);
    }

    /**
     * Fallback search that ignores line breaks; insertXrefElement reaches only the first case,
     * since its call requires LF in the search string and CRLF in the source. Each case removes
     * the breaks from both strings, searches again and adds one position per LF split out of the
     * search string, or two per CRLF in the second case.
     */
    private int findIndex(String source, String index) {
        int indexValue = source.indexOf(index);
        if (indexValue == -1) {
            if (source.contains("\r\n") && index.contains("\n")) {
                String[] splitSource = source.split("\r\n");
                String[] splitIndex = index.split("\n");

                source = "";
                index = "";

                for (int i = 0; i < splitSource.length; i++)
                    source += splitSource[i];

                for (int i = 0; i < splitIndex.length; i++)
                    index += splitIndex[i];

                indexValue = source.indexOf(index);

                indexValue += splitIndex.length - 1;
            } else if (source.contains("\n") && index.contains("\r\n")) {
                String[] splitSource = source.split("\n");
                String[] splitIndex = index.split("\r\n");

                source = "";
                index = "";

                for (int i = 0; i < splitSource.length; i++)
                    source += splitSource[i];

                for (int i = 0; i < splitIndex.length; i++)
                    index += splitIndex[i];

                indexValue = source.indexOf(index);

                indexValue += (splitIndex.length - 1) * 2;
            }
        }
        return indexValue;
    }

    /**
     * Walks the direct children of DESCRIP and inserts into the first text node that contains the
     * link value and where a place can be fixed, returning false when none qualifies. Both
     * contexts set choose a middle split, empty before text puts the link at the node's start, and
     * otherwise empty after text puts it at the end. The loop breaks right after an insertion, so
     * the size taken before the loop is not used once the child list has changed.
     */
    private boolean insertXrefElement(NodeList childNodes, Ref xref) {
        boolean xrefInserted = false;

        String beforeText = xref.getBeforeText();
        String afterText = xref.getAfterText();

        int size = childNodes.getLength();
        for (int i = 0; i < size; i++) {
            Node childNode = childNodes.item(i);
            if (childNode.getNodeType() == Node.TEXT_NODE) {
                String value = childNode.getNodeValue();
                if (value.indexOf(xref.getValue()) != -1) {

                    if (beforeText.length() != 0 && afterText.length() != 0) {

                        String first = "", last = "";
                        int beforeIndex = -1, afterIndex = -1;
                        int xrefLength = 0, xrefValueIndex = 0;

                        xrefLength = xref.getValue().length();

                        // beforeIndex is the first occurrence of the before text; the line-break
                        // retry runs only when the before text uses LF and the node uses CRLF.
                        beforeIndex = value.indexOf(beforeText);
                        if (beforeIndex == -1 && beforeText.contains("\n")
                                && value.contains("\r\n"))
                            beforeIndex = findIndex(value, beforeText);

                        afterIndex = value.indexOf(afterText);

                        // An after text of two or more characters is sought from beforeIndex
                        // onward; a single-character after text is assumed to sit right after
                        // before text plus link value, so afterIndex = beforeIndex +
                        // beforeText.length() + xrefLength.
                        if (afterText.length() != 1 && afterText.length() != 0) {
                            if (beforeIndex != -1) {
                                int afterIndexValue = value.substring(
                                        beforeIndex).indexOf(afterText);
                                if (afterIndexValue != -1)
                                    afterIndex = beforeIndex + afterIndexValue;
                            }
                        } else {
                            afterIndex = beforeIndex + beforeText.length()
                                    + xrefLength;
                            if (beforeIndex == -1)
                                afterIndex = -1;
                        }

                        xrefValueIndex = value.indexOf(xref.getValue());

                        // If the first occurrence of the link value lies before the before text,
                        // the occurrence after beforeIndex is used. Example: "the cat sat on the
                        // cat." with before "on the " and after "." gives beforeIndex 12,
                        // afterIndex 12+7+3 = 22, and xrefValueIndex moves from 4 to 19.
                        if (xrefValueIndex < beforeIndex && xrefValueIndex >= 0)

                            xrefValueIndex = beforeIndex
                                    + value.substring(beforeIndex).indexOf(
                                            xref.getValue());

                        // Both contexts found in order: the link is taken as the xrefLength
                        // characters ending at afterIndex. Example: "the cat sat on the mat", link
                        // "cat", before "the ", after " sat": beforeIndex 0, afterIndex 7,
                        // xrefValueIndex 4 = 7-3, so first is "the " and last is " sat on the
                        // mat".
                        if (beforeIndex != -1 && afterIndex != -1
                                && beforeIndex < afterIndex) {

                            // When the found occurrence is elsewhere, beforeIndex and
                            // xrefValueIndex are moved to fit that position before afterIndex.
                            if (xrefValueIndex != (afterIndex - xrefLength)) {
                                beforeIndex = afterIndex - xrefLength
                                        - beforeText.length();
                                xrefValueIndex = afterIndex - xrefLength;
                            }

                            int textLength = beforeIndex + beforeText.length();

                            first = value.substring(0, textLength);
                            // If the link starts later than where the before text ends, everything
                            // up to the link goes into first.
                            if (textLength < xrefValueIndex)
                                first = value.substring(0, xrefValueIndex);

                            last = value.substring(afterIndex);
                            // A one-character after text that does not start last replaces last
                            // entirely, so the rest of the node after afterIndex becomes just that
                            // character.
                            if (afterText.length() == 1 && !last.startsWith(afterText))
                                last = afterText;
                        } else {
                            // Fallback when the contexts are not both found in order; xrefValue
                            // here holds the text before the first occurrence of the link value,
                            // and the branches below mostly split around that first occurrence.
                            String xrefValue = value.substring(0,
                                    xrefValueIndex);
                            if ((afterIndex != -1 && beforeText == "")
                                    || (xrefValue.length() > 0 && beforeText
                                            .contains(xrefValue))) {
                                // exist at least one text exactly precedes the
                                // xref value at start or end of string.
                                first = value.substring(0, xrefValueIndex);
                                // Taken when that preceding text is non-empty and part of
                                // beforeText. Example: "big cat sat" with link "cat" and before "a
                                // big " gives first "big " and last " sat".
                                last = value.substring(xrefValueIndex
                                        + xrefLength);
                            } else if (beforeIndex != -1
                                    && beforeIndex < afterIndex) {
                                // the xref value is in the text and there is
                                // only before text. then selected all the text
                                // after the xref value until the special char.
                                // abd change the text accordingly.
                                String afterSelectedText = value
                                        .substring(beforeIndex
                                                + beforeText.length()
                                                + xrefLength);
                                if (afterText.contains(afterSelectedText)) {
                                    first = value.substring(0, beforeIndex
                                            + beforeText.length());
                                    last = afterSelectedText;
                                }

                            } else if ((beforeIndex != -1 && afterText.length() == 1)
                                    || afterText.contains(value
                                            .substring(xrefValueIndex
                                                    + xrefLength))) {
                                // the xref value exists at the start or end of
                                // the text, and it can be contact in place of
                                // special char string.
                                first = value.substring(0, xrefValueIndex);
                                // This branch also splits around the first occurrence; its test
                                // passes when the text after it is contained in afterText, which
                                // includes a node ending with the link value, since every string
                                // contains "".
                                last = value.substring(xrefValueIndex
                                        + xrefLength);

                            } else if (beforeIndex == -1 && afterIndex == -1
                                    && value.trim().contains(xref.getValue())) {
                                // if the before and after text is empty, still
                                // there has a chance which the terms exactly
                                // start at the end of previous terms, or end at
                                // the start of the next terms.
                                if (i != 0
                                        && i != childNodes.getLength()
                                        && childNodes.item(i - 1) != null
                                        && childNodes.item(i + 1) != null
                                        && childNodes.item(i - 1)
                                                .getFirstChild() != null
                                        && childNodes.item(i + 1)
                                                .getFirstChild() != null) {
                                    // The neighbours are the previous and next siblings' first
                                    // children; both texts must appear inside the context strings
                                    // for the split to happen, and at the last index item(i + 1)
                                    // is null so the check above stops.
                                    String prevText = childNodes.item(i - 1)
                                            .getFirstChild().getNodeValue();
                                    String nextText = childNodes.item(i + 1)
                                            .getFirstChild().getNodeValue();
                                    if (beforeText.contains(prevText)
                                            && afterText.contains(nextText)) {
                                        first = value.substring(0,
                                                xrefValueIndex);
                                        last = value.substring(xrefValueIndex
                                                + xrefLength);
                                    }
                                }
                            }
                        }

                        // Insertion happens only when a branch above filled first or last;
                        // otherwise the search goes on to the next text node.
                        if (first != "" || last != "") {
                            insertMiddleXrefElement(childNode, xref, first,
                                    last);
                            xrefInserted = true;
                            break;
                        }

                    } else if (beforeText.length() == 0) {
                        // This branch also covers a link with neither before nor after text.
                        insertStartXrefElement(childNode, xref);
                        xrefInserted = true;
                        break;
                    } else if (afterText.length() == 0) {
                        // add at the end of the sentence
                        insertEndXrefElement(childNode, xref);
                        xrefInserted = true;
                        break;
                    }
                }
            }
        }

        return xrefInserted;
    }

    /**
     * Removes item(0) as many times as there were children because the child list is live and
     * shrinks with each removal; link elements from setValue that were among those children are
     * appended again in list order.
     */
    private void replaceValueNodes(List newNodes) {
        Element valueElement = getValueElement();

        NodeList children = valueElement.getChildNodes();
        int size = children.getLength();
        for (int i = 0; i < size; i++) {
            valueElement.removeChild(children.item(0));
        }

        int size1 = newNodes.size();
        for (int i = 0; i < size1; i++) {
            valueElement.appendChild((Node) newNodes.get(i));
        }
    }
}
