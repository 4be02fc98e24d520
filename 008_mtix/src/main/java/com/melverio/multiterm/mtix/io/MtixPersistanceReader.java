/*
 * Builds the MTIX definition for the shared persistence-reading code through createDefinition, the
 * hook this class supplies to AbstractPersistanceReader. The reader is created with a schema
 * reader and the persistence XML document. A MtixDefinitionInfo must be supplied through
 * setMtixDefinitionInfo before createDefinition runs. createDefinition then copies every array of
 * that info into a new DefaultMtixDefinition as a list, and copies its four flags.
 */
package com.melverio.multiterm.mtix.io;

import com.melverio.multiterm.infrastructure.definition.Definition;
import com.melverio.multiterm.infrastructure.definition.io.AbstractPersistanceReader;
import com.melverio.multiterm.infrastructure.definition.io.SchemaReader;
import com.melverio.multiterm.mtix.definition.DefaultMtixDefinition;
import com.melverio.multiterm.mtix.definition.MtixDefinitionInfo;

import java.util.Arrays;

import org.w3c.dom.Document;

public class MtixPersistanceReader extends AbstractPersistanceReader {
    /**
     * Stays null until setMtixDefinitionInfo is called; createDefinition then fails with a
     * NullPointerException on its first getter call.
     */
    private MtixDefinitionInfo _mtixDefinitionInfo;

    public MtixPersistanceReader(SchemaReader schemaReader, Document persistanceXML) {
        super(schemaReader, persistanceXML);
    }

    public MtixDefinitionInfo getMtixDefinitionInfo() {
        return _mtixDefinitionInfo;
    }

    public void setMtixDefinitionInfo(MtixDefinitionInfo mtixDefinitionInfo) {
        _mtixDefinitionInfo = mtixDefinitionInfo;
    }

    /**
     * Each array is passed on only when it is non-null, so for a missing array the matching setter
     * is never called. Arrays.asList wraps the array without copying it, giving a fixed-size list
     * backed by the info's array.
     */
    protected Definition createDefinition() {
        DefaultMtixDefinition mtixDefinition = new DefaultMtixDefinition();
        String entryClasses[] = getMtixDefinitionInfo().getEntryClasses();
        if (entryClasses != null)
            mtixDefinition.setEntryClassList(Arrays.asList(entryClasses));
        String entryClassIds[] = getMtixDefinitionInfo().getEntryClassIds();
        if (entryClassIds != null)
            mtixDefinition.setEntryClassIdList(Arrays.asList(entryClassIds));
        String indexes[] = getMtixDefinitionInfo().getIndexes();
        if (indexes != null)
            mtixDefinition.setIndexList(Arrays.asList(indexes));
        String writeIndexes[] = getMtixDefinitionInfo().getWriteIndexes();
        if (writeIndexes != null)
            mtixDefinition.setWriteIndexList(Arrays.asList(writeIndexes));
        String bidiWriteIndexes[] = getMtixDefinitionInfo().getBidiWriteIndexes();
        if (bidiWriteIndexes != null)
            mtixDefinition.setBidiWriteIndexList(Arrays.asList(bidiWriteIndexes));
        String removeIndexes[] = getMtixDefinitionInfo().getRemoveIndexes();
        if (removeIndexes != null)
            mtixDefinition.setRemoveIndexList(Arrays.asList(removeIndexes));
        // Flags are copied unconditionally, so an info that was never loaded or set gives false
        // for all four.
        mtixDefinition.setFullForm(getMtixDefinitionInfo().isFullForm());
        mtixDefinition.setEntryLevelRead(getMtixDefinitionInfo().isEntryLevelRead());
        mtixDefinition.setEntryLevelWrite(getMtixDefinitionInfo().isEntryLevelWrite());
        mtixDefinition.setChangeEntryClass(getMtixDefinitionInfo().isChangeEntryClass());
        return mtixDefinition;
    }
}
