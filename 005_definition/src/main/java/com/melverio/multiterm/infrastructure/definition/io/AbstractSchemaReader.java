/*
 * Wraps a parsed XML schema document and exposes its root as a schema tag. getRoot has the
 * subclass turn the document element into a list of schema tags. It takes the first one as the
 * root and attaches the element to it. The tags are built anew on every call.
 */
package com.melverio.multiterm.infrastructure.definition.io;

import com.melverio.multiterm.infrastructure.definition.schema.SchemaTag;
import com.melverio.multiterm.infrastructure.definition.schema.xml.AbstractXmlSchemaTag;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class AbstractSchemaReader implements SchemaReader {
    private Document _schemaDocument;
    
    protected AbstractSchemaReader(Document schemaDocument) {
        _schemaDocument = schemaDocument;
    }
    
    /**
     * @see com.melverio.multiterm.infrastructure.definition.io.SchemaReader#getRoot()
     */
    public SchemaTag getRoot() {
        Element rootElement = getRootElement();
        AbstractXmlSchemaTag rootSchemaTag = 
            (AbstractXmlSchemaTag)createSchemaTags(rootElement).get(0);
        // The root tag is given its DOM element after creation.
        rootSchemaTag.setSchemaTagElement(rootElement);
        return rootSchemaTag;
    }
    
    protected abstract List createSchemaTags(Element rootElement);
    
    protected Element getRootElement() {
        return getSchemaDocument().getDocumentElement();
    }
    
    protected Document getSchemaDocument() {
        return _schemaDocument;
    }
}
