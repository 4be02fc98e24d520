/*
 * Reads the schema and entry 1234 from the stubs/termbase folder into a Definition through
 * MtixPersistanceReader, then checks four things. Saving writes the entry back as it was read.
 * Setters refuse values that break their field's type or the user's rights. Saving adds history
 * and refuses an empty mandatory field. A term group can be inserted before an existing one. Each
 * test builds its own definition with read, so nothing carries over between tests, and the level
 * ids used (4, 9, 12, 14, 17) are those the reader gives this sample, as the assertions on names,
 * paths and id attributes show.
 */
package com.melverio.multiterm.mtix;

import static org.junit.Assert.*;

import com.melverio.multiterm.infrastructure.core.MtDate;
import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.xml.DomLoader;
import com.melverio.multiterm.infrastructure.definition.Definition;
import com.melverio.multiterm.infrastructure.definition.DefinitionLevel;
import com.melverio.multiterm.infrastructure.definition.EmptyMandatoryLevelException;
import com.melverio.multiterm.infrastructure.definition.HistoryInfo;
import com.melverio.multiterm.infrastructure.definition.persistance.PersistanceLevel;
import com.melverio.multiterm.mtix.definition.MtixDefinitionInfo;
import com.melverio.multiterm.mtix.io.MtixPersistanceReader;
import com.melverio.multiterm.mtix.io.MtixSchemaReader;
import com.melverio.multiterm.mtix.model.BooleanField;
import com.melverio.multiterm.mtix.model.NumberField;
import com.melverio.multiterm.mtix.model.Term;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Iterator;

import org.junit.Test;

/**
 * The entry model: a schema and an entry read into a definition, changed, and written back.
 */
public class EntryModelTest {

    /**
     * The info always names two entry classes with ids 1 and 2 and makes both indexes readable and
     * writable; only entryLevelWrite varies, which lets changesValuesWithTheirChecks compare a
     * writable and a locked entry level on the same sample.
     */
    static Definition read(String entryXml, boolean entryLevelWrite) throws Exception {
        MtixSchemaReader schemaReader = new MtixSchemaReader(
            DomLoader.loadDocument(new File("stubs/termbase/schema.xml"), null, null));
        MtixPersistanceReader reader = new MtixPersistanceReader(schemaReader,
            DomLoader.loadDocument(entryXml, null, null));
        MtixDefinitionInfo info = new MtixDefinitionInfo();
        info.setEntryClasses(new String[] {"General", "Technical"});
        info.setEntryClassIds(new String[] {"1", "2"});
        info.setIndexes(new String[] {"English", "German"});
        info.setWriteIndexes(new String[] {"English", "German"});
        info.setEntryLevelWrite(entryLevelWrite);
        reader.setMtixDefinitionInfo(info);
        return reader.read();
    }

    /**
     * Decodes the file as UTF-8 so that non-ASCII term text compares equal with the saved string.
     */
    static String sample() throws Exception {
        return new String(Files.readAllBytes(new File("stubs/termbase/entries/1234.xml").toPath()), "UTF-8");
    }

    static PersistanceLevel level(Definition definition, int id) {
        return (PersistanceLevel) definition.getDefinitionLevelById(id);
    }

    @Test
    public void readsAnEntryAndWritesItBack() throws Exception {
        Definition definition = read(sample(), true);
        assertEquals("Illustration", level(definition, 4).getName());
        // The in-memory form carries id and multimedia attributes (here id 4 and multimedia -1 on
        // the Illustration group) that the file itself does not hold.
        assertTrue(definition.toString(), definition.toString().contains("<descripGrp en=\" en\" ev=\" ev\" id=\"4\" multimedia=\"-1\">"));
        StringWriter writer = new StringWriter();
        definition.save(writer);
        // Strips every id or multimedia attribute that follows a blank, so <descripGrp id="4"
        // multimedia="-1"> becomes <descripGrp> and only content read from the file is compared.
        String saved = writer.toString().replaceAll(" (id|multimedia)=\"[^\"]*\"", "");
        // Saving writes lang before type on language elements, so the original's type/lang order
        // is swapped and its XML declaration dropped before the string comparison.
        String original = sample().replaceAll("<\\?xml[^>]*>\\s*", "").replace(" type=\"English\" lang=\"EN\"", " lang=\"EN\" type=\"English\"")
            .replace(" type=\"German\" lang=\"DE\"", " lang=\"DE\" type=\"German\"").trim();
        assertEquals(original, saved.trim());
    }

    @Test
    public void changesValuesWithTheirChecks() throws Exception {
        Definition definition = read(sample(), true);
        BooleanField approved = (BooleanField) level(definition, 14);
        // setBooleanValue(false) stores the text "false", while the localised display text for
        // false is "No".
        approved.setBooleanValue(false);
        assertEquals("false", approved.getValue());
        assertEquals("No", BooleanField.getBooleanLocalizedText(false));
        level(definition, 12).setValue("7");
        try {
            // The rejected "seven" leaves the earlier "7" in place, as the later getValue check
            // shows.
            level(definition, 12).setValue("seven");
            fail("a number field takes numbers");
        } catch (MelverioException e) {
            assertEquals("The value must be a number.", e.getMessage());
        }
        try {
            // Level 1 holds the entry number and refuses any new value.
            level(definition, 1).setValue("99");
            fail("the entry number is read-only");
        } catch (MelverioException e) {
            assertEquals("The level is read-only.", e.getMessage());
        }
        assertEquals("7", level(definition, 12).getValue());
        // setValue accepts an empty value on a number field, but getNumberValue then throws with
        // the same message as for a non-numeric one.
        level(definition, 12).setValue("");
        try {
            ((NumberField) level(definition, 12)).getNumberValue();
            fail("an empty number field has no number");
        } catch (MelverioException e) {
            assertEquals("The value must be a number.", e.getMessage());
        }

        // With entry-level write off, changing the entry-level field 3 throws instead of storing
        // the value.
        Definition noRights = read(sample(), false);
        try {
            level(noRights, 3).setValue("changed");
            fail("entry-level write is off");
        } catch (MelverioException e) {
            assertEquals("You are not allowed to change the entry level.", e.getMessage());
        }
    }

    @Test
    public void savesWithHistoryAndTheMandatoryCheck() throws Exception {
        Definition definition = read(sample(), true);
        // Changing term 9 from "dog" to "hound" makes save mark its termGrp with update="dog", the
        // old value; updateHistoryInfo adds a modification transac holding the user and date.
        level(definition, 9).setValue("hound");
        HistoryInfo info = new HistoryInfo();
        info.setUsername("carol");
        info.setDate(MtDate.asDate("2026-01-02T03:04:05"));
        definition.updateHistoryInfo(info);
        StringWriter writer = new StringWriter();
        definition.save(writer);
        assertTrue(writer.toString(), writer.toString().matches(
            "(?s).*<transac type=\"modification\">carol</transac>\\s*<date>2026-01-02T03:04:05</date>.*"));
        assertTrue(writer.toString().contains("<termGrp id=\"26\" update=\"dog\">"));

        Definition emptied = read(sample(), true);
        // Emptying level 17 makes save throw EmptyMandatoryLevelException, naming the field by its
        // path German->Term->Frequency.
        level(emptied, 17).setValue("");
        try {
            emptied.save(new StringWriter());
            fail("Frequency is mandatory");
        } catch (EmptyMandatoryLevelException e) {
            assertEquals("The mandatory field German->Term->Frequency is empty.", e.getMessage());
        }
    }

    @Test
    public void insertsATermGroupBeforeAnExistingOne() throws Exception {
        Definition definition = read(sample(), true);
        // Level 17 is the Frequency under the German term; two getParentLevel steps climb from it
        // to the German language group.
        PersistanceLevel german = (PersistanceLevel) level(definition, 17).getParentLevel().getParentLevel();
        // The last child of the German group is the existing term group for Hund, so position
        // points at it.
        int position = german.getLevelCount() - 1;
        DefinitionLevel hund = german.getLevel(position);
        Term added = null;
        // The loop stops at the first available level that is a Term.
        for (Iterator i = german.getAvailableLevels().iterator(); added == null && i.hasNext();) {
            Object available = i.next();
            added = available instanceof Term ? (Term) available : null;
        }
        // Inserting at position shifts Hund to position + 1, and a term set after the insert still
        // appears in toString before Hund.
        german.insertLevel(position, added);
        added.setTerm("Köter");
        assertSame(added, german.getLevel(position));
        assertSame(hund, german.getLevel(position + 1));
        assertTrue(definition.toString(), definition.toString().matches("(?s).*<language [^>]*type=\"German\"/>\\s*<termGrp[^>]*>\\s*<term>Köter</term>.*<term>Hund</term>.*"));
    }
}
