package com.melverio.multiterm.mtix;

import static org.junit.Assert.*;

import com.melverio.multiterm.infrastructure.core.xml.DomLoader;
import com.melverio.multiterm.infrastructure.definition.Definition;
import com.melverio.multiterm.infrastructure.definition.DefinitionLevel;
import com.melverio.multiterm.mtix.definition.MtixDefinitionInfo;
import com.melverio.multiterm.mtix.io.MtixPersistanceReader;
import com.melverio.multiterm.mtix.io.MtixSchemaReader;

import java.io.File;
import java.io.StringWriter;

import org.junit.Test;

public class EntryModelTest {

    static Definition read(String entryXml) throws Exception {
        MtixSchemaReader schemaReader = new MtixSchemaReader(
            DomLoader.loadDocument(new File("stubs/termbase/schema.xml"), null, null));
        MtixPersistanceReader reader = new MtixPersistanceReader(schemaReader,
            DomLoader.loadDocument(entryXml, null, null));
        MtixDefinitionInfo info = new MtixDefinitionInfo();
        info.setIndexes(new String[] {"English", "German"});
        info.setWriteIndexes(new String[] {"English"});
        info.setEntryLevelWrite(true);
        reader.setMtixDefinitionInfo(info);
        return reader.read();
    }

    static String sample() throws Exception {
        return new String(java.nio.file.Files.readAllBytes(new File("stubs/termbase/entries/1234.xml").toPath()), "UTF-8");
    }

    static void dump(DefinitionLevel level, String indent) throws Exception {
        System.out.println(indent + level.getGlobalId() + " " + level.getClass().getSimpleName() + " " + level.getName());
        for (int i = 0; i < level.getLevelCount(); i++) dump(level.getLevel(i), indent + "  ");
    }

    @Test
    public void readsAndWritesAnEntry() throws Exception {
        Definition definition = read(sample());
        dump(definition.getRootLevel(), "");
        String xml = definition.toString();
        System.out.println(xml);
        StringWriter writer = new StringWriter();
        definition.save(writer);
        System.out.println(writer);
    }
}
