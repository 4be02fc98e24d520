/*
 * Builds a Definition from a parsed XML persistence document, using the schema that a SchemaReader
 * supplies. read() creates a persistence root. The schema's root tag then wraps the document
 * element in a persistence tag, and that tag becomes the root's root. A root level is built from
 * the tag's own schema tag and reads the whole tree into a new Definition, which the subclass
 * creates. Subclasses must supply createDefinition. They may also replace the root type or the way
 * the root element is found.
 */
package com.melverio.multiterm.infrastructure.definition.io;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.definition.Definition;
import com.melverio.multiterm.infrastructure.definition.persistance.AbstractPersistanceLevel;
import com.melverio.multiterm.infrastructure.definition.persistance.DefaultPersistanceRoot;
import com.melverio.multiterm.infrastructure.definition.persistance.DefaultPersistanceTag;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceRoot;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceTag;
import com.melverio.multiterm.infrastructure.definition.persistance.xml.DefaultXmlPersistanceRoot;
import com.melverio.multiterm.infrastructure.definition.schema.xml.AbstractXmlSchemaTag;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class AbstractPersistanceReader implements PersistanceReader {
    private SchemaReader _schemaReader;
    
    private Document _persistanceDocument;
    
    public AbstractPersistanceReader(SchemaReader schemaReader, Document persistanceDocument) {
        _schemaReader = schemaReader;
        _persistanceDocument = persistanceDocument;
    }
    
    public SchemaReader getSchemaReader() {
        return _schemaReader;
    }
    
    /**
     * @exception MelverioException
     * @see com.melverio.multiterm.infrastructure.definition.io.PersistanceReader#read()
     */
    public final Definition read() throws MelverioException {
        // The cast requires any override of createPersistanceRoot to return a
        // DefaultPersistanceRoot subtype; anything else fails here with a ClassCastException.
        DefaultPersistanceRoot persistanceRoot = (DefaultPersistanceRoot)createPersistanceRoot();
        DefaultPersistanceTag rootPersistanceTag = (DefaultPersistanceTag)getRoot(persistanceRoot);
        // The root tag is registered on the persistance root before any level reads, so the root
        // is complete when reading starts.
        persistanceRoot.setRoot(rootPersistanceTag);
        
        Definition definition = createDefinition();
        
        PersistanceLevel rootLevel = AbstractPersistanceLevel.
            createPersistanceLevelFromSchema(rootPersistanceTag);
        
        // The boolean that read returns is not checked, so the root level is attached to the
        // definition even when its tag fails to read.
        rootLevel.read(definition);
        definition.setRootLevel(rootLevel);
        
        return definition;
    }
    
    protected abstract Definition createDefinition();
    
    protected PersistanceRoot createPersistanceRoot() {
        return new DefaultXmlPersistanceRoot();
    }
    
    protected Document getPersistanceDocument() {
        return _persistanceDocument;
    }
    
    protected PersistanceTag getRoot(PersistanceRoot persistanceRoot) {
        Element rootElement = getRootElement();
        
        // The schema reader's root must be an AbstractXmlSchemaTag, because only that type is
        // asked to wrap a DOM element into a persistance tag.
        AbstractXmlSchemaTag schemaTag = (AbstractXmlSchemaTag)getSchemaReader().getRoot();
        return schemaTag.createPersistanceTag(rootElement, persistanceRoot);
    }
    
    protected Element getRootElement() {
        return getPersistanceDocument().getDocumentElement();
    }
}
