/*
 * Supplies the two MTIX-specific steps that AbstractSchemaReader needs: finding the root element
 * of the schema document with MtixSchemaHelper, and turning that element into schema tags with
 * MtixSchemaTagFactory.
 */
package com.melverio.multiterm.mtix.io;

import com.melverio.multiterm.infrastructure.definition.io.AbstractSchemaReader;
import com.melverio.multiterm.mtix.schema.MtixSchemaHelper;
import com.melverio.multiterm.mtix.schema.MtixSchemaTagFactory;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MtixSchemaReader extends AbstractSchemaReader {
    public MtixSchemaReader(Document schemaXML) {
        super(schemaXML);
    }

    protected List createSchemaTags(Element rootElement) {
        return MtixSchemaTagFactory.createInstances(rootElement);
    }

    protected Element getRootElement() {
        return MtixSchemaHelper.getRootElement(getSchemaDocument());
    }
}
