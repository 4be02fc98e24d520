/*
 * Drives the editor applet through PageHost as page script would. open copies stubs/termbase into
 * a temporary folder once per test, writes any argument prefixed setting. into the copy's
 * settings.properties and passes the rest as page parameters, then starts a new host. Calls go
 * through host.call by method name with string arguments. Results are read from return values,
 * from the page window's log of script calls (filtered by alerts and lastCall) and from the entry
 * files that save writes into the copy. Level ids refer to entry 1234 as the editor numbers it (9
 * is English->Term, as getPath shows), and the last test repeats calls against a local EditServer.
 */
package com.melverio.multiterm.mtixedit;

import static org.junit.Assert.*;

import com.melverio.multiterm.stubs.EditServer;
import com.melverio.multiterm.stubs.PageHost;
import com.melverio.multiterm.stubs.Termbase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The editor's jobs, run as the page runs them: the page host starts the applet over a copy of
 * the termbase folder in stubs/, and page script calls go through PageHost.call.
 */
public class EditorTest {

    /**
     * The temporary folder is removed after each test, so a save in one test never reaches
     * another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The host of the latest open; call, alerts and lastCall all use it.
     */
    PageHost host;
    /**
     * Set by the first open of a test and reused, so a later open sees what an earlier one saved;
     * tests that set it themselves before open skip the copy.
     */
    File termbase;

    /** Opens the editor with the given page parameters and settings (name=value each). */
    PageHost open(String... parameters) throws Exception {
        // The copy runs only once, because Files.copy throws when a target file already exists.
        if (termbase == null) {
            termbase = folder.newFolder("termbase");
            copy(new File("stubs/termbase"), termbase);
        }
        Properties params = new Properties();
        Properties settings = new Properties();
        // Settings are loaded from the copy and stored back on every open, so a setting from an
        // earlier open in the same test stays in force.
        settings.load(new java.io.FileInputStream(new File(termbase, "settings.properties")));
        for (int i = 0; i < parameters.length; i++) {
            // The limit of 2 keeps any later '=' in the value: "a=b=c" gives name a and value b=c.
            // The argument "setting.entryLevelWrite=false" goes to settings as entryLevelWrite,
            // and an argument without '=' has no pair[1] and throws.
            String[] pair = parameters[i].split("=", 2);
            (pair[0].startsWith("setting.") ? settings : params).setProperty(pair[0].replace("setting.", ""), pair[1]);
        }
        settings.store(new java.io.FileOutputStream(new File(termbase, "settings.properties")), null);
        // Status lines go into a byte buffer that is never read, so nothing is printed.
        host = new PageHost(new Termbase(termbase), params, new PrintStream(new ByteArrayOutputStream()));
        host.start();
        return host;
    }

    /**
     * Recursive copy; setWritable(true) makes each copied file writable so that save can overwrite
     * it whatever the source's permissions.
     */
    static void copy(File from, File to) throws Exception {
        for (File file : from.listFiles()) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                target.mkdir();
                copy(file, target);
            } else {
                Files.copy(file.toPath(), target.toPath());
                target.setWritable(true);
            }
        }
    }

    /**
     * PageHost converts each string to the method's String, int or boolean parameter, and an
     * exception thrown by the applet arrives wrapped in InvocationTargetException.
     */
    Object call(String name, String... args) throws Exception {
        return host.call(name, args);
    }

    /**
     * Alert entries look like alert[message], so cutting six characters in front and one at the
     * end leaves the message: "alert[The level is read-only.]" gives "The level is read-only.".
     * The log covers the whole host, so alerts pile up over a test.
     */
    List alerts() {
        List alerts = new ArrayList();
        for (Iterator i = host.getWindow().getLog().iterator(); i.hasNext();) {
            String call = (String) i.next();
            if (call.startsWith("alert[")) alerts.add(call.substring(6, call.length() - 1));
        }
        return alerts;
    }

    /**
     * A call with arguments is logged as name[...] and one without as name(), so both forms are
     * matched; the last match wins, and the result is null if the name was never called.
     */
    String lastCall(String name) {
        String found = null;
        for (Iterator i = host.getWindow().getLog().iterator(); i.hasNext();) {
            String call = (String) i.next();
            if (call.startsWith(name + "[") || call.equals(name + "()")) found = call;
        }
        return found;
    }

    /**
     * Reads the file from the copy, so it shows only what save wrote, not changes still in memory.
     */
    String saved(String entryId) throws Exception {
        return new String(Files.readAllBytes(new File(termbase, "entries/" + entryId + ".xml").toPath()), "UTF-8");
    }

    @Test
    public void opensAnEntryThroughThePage() throws Exception {
        open("entry=1234");
        assertTrue(host.getApplet().isActive());
        List log = host.getWindow().getLog();
        // Opening an existing entry asks the page for the entry, schema, user, removable indexes
        // and full-form flag; the default entry class is asked for only when a new entry is
        // opened, as the next test shows.
        assertTrue(log.containsAll(Arrays.asList("getEntry()", "getSchema()", "getCurrentUser()",
            "getRemoveIndexes()", "isFullForm()", "showEntry()")));
        assertFalse(log.contains("getDefaultEntryClassId()"));
        assertEquals("1234", call("getValue", "1"));
        assertEquals("Entry", host.getApplet().getDefinition().getRootLevel().getName());

        PageHost first = host;
        // Each open builds a separate host; entry 9999 leaves the new applet inactive while the
        // first stays active.
        open("entry=9999");
        assertFalse(host.getApplet().isActive());
        assertTrue(first.getApplet().isActive());
    }

    @Test
    public void opensANewEntryWithTheDefaultEntryClass() throws Exception {
        open();
        assertTrue(host.getApplet().isActive());
        assertTrue(host.getWindow().getLog().contains("getDefaultEntryClassId()"));
        // For a new entry, level 1 reads "1", against "1234" for the opened entry.
        assertEquals("1", call("getValue", "1"));
    }

    @Test
    public void rendersTheLayout() throws Exception {
        open("entry=1234");
        String html = (String) call("getHtml");
        // The link markup of level 3 is rendered as <a> elements in the layout.
        assertTrue(html, html.contains("<div class=\"termGrp\" id=\"9\"><div class=\"term\">dog</div>"));
        assertTrue(html, html.contains("A domestic <a>canine</a>, see"));
    }

    @Test
    public void readsLevelsAndLists() throws Exception {
        open("entry=1234");
        assertEquals("dog", call("getValue", "9"));
        assertEquals("English->Term", call("getPath", "9"));
        // The term (9) is editable, the entry number (1) is not.
        assertEquals(Boolean.TRUE, call("isEditable", "9"));
        assertEquals(Boolean.FALSE, call("isEditable", "1"));
        assertEquals(Boolean.TRUE, call("isContainsXrefs", "3"));
        assertEquals(Boolean.FALSE, call("isContainsXrefs", "12"));
        assertEquals(1, call("getChildrenLevelCount", "5"));
        assertEquals(Arrays.asList("English", "German"), call("getIndexes"));
        assertEquals(Arrays.asList("General", "Technical"), call("getEntryClasses"));
        assertEquals(Arrays.asList("1", "2"), call("getEntryClassIds"));
        // German is the only removable index in these settings, which decides
        // removesLevelsByTheRemovableIndexRule.
        assertEquals(Arrays.asList("German"), call("getRemoveIndexes"));
    }

    @Test
    public void activatesTheInputControlOfEachFieldType() throws Exception {
        open("entry=1234");
        // Each case pairs a level id with the page call its input control must produce. The
        // control name is the text before the first '[', so "insertInputTag[Text, dog]" gives
        // insertInputTag, and lastCall then finds that call. Entry class level 2 gets a single
        // select with names and ids, date level 13 a text input with the stored value, boolean
        // level 14 a checkbox, and level 3 a text area showing links as <A> and <H>.
        String[][] cases = {
            {"2", "insertSelectSingleTag[[2], [General, Technical], [1, 2]]"},
            {"3", "insertTextAreaTag[A domestic <A>canine</A>, see <H>the web</H> and entry <A>wolf</A>.]"},
            {"4", "insertInputTag[File, null]"},
            {"9", "insertInputTag[Text, dog]"},
            {"11", "insertSelectSingleTag[[noun], [noun, verb, adjective], [noun, verb, adjective]]"},
            {"12", "insertInputTag[Text, 42]"},
            {"13", "insertInputTag[Text, 2008-08-30T15:11:01]"},
            {"14", "insertInputTag[checkbox, true]"},
        };
        for (int i = 0; i < cases.length; i++) {
            call("activateInputControl", cases[i][0]);
            String control = cases[i][1].substring(0, cases[i][1].indexOf('['));
            assertEquals(cases[i][1], lastCall(control));
        }
        // A read-only level gives an alert instead of a control.
        call("activateInputControl", "1");
        assertEquals(Arrays.asList("The level is read-only."), alerts());
    }

    @Test
    public void refusesInputControlsWithoutRights() throws Exception {
        // With both rights off, activating the entry class (2) and an entry-level field (3) each
        // give one alert and no text area, and the root offers no children (null).
        open("entry=1234", "setting.changeEntryClass=false", "setting.entryLevelWrite=false");
        call("activateInputControl", "2");
        call("activateInputControl", "3");
        assertEquals(Arrays.asList("You are not allowed to change the entry class.",
            "You are not allowed to change the entry level."), alerts());
        assertNull(lastCall("insertTextAreaTag"));
        assertNull(call("getAvailableChildren", "0"));
    }

    @Test
    public void setsValuesWithTheChecksOfTheirTypes() throws Exception {
        open("entry=1234");
        // A refused setValue returns false and alerts its type's message, in call order; an
        // accepted one returns true.
        assertEquals(Boolean.FALSE, call("setValue", "12", "many"));
        assertEquals(Boolean.FALSE, call("setValue", "13", "yesterday"));
        assertEquals(Boolean.FALSE, call("setValue", "4", "cat.png"));
        assertEquals(Arrays.asList("The value must be a number.", "The date is not valid.", "The file does not exist."), alerts());
        assertEquals(Boolean.TRUE, call("setValue", "12", "43"));
        assertEquals(Boolean.TRUE, call("setValue", "4", "dog.png"));
        // "hound &amp; dog" reads back as "hound & dog", so the entity is unescaped on setValue.
        assertEquals(Boolean.TRUE, call("setValue", "9", "hound &amp; dog"));
        assertEquals("43", call("getValue", "12"));
        assertEquals("hound & dog", call("getValue", "9"));
    }

    @Test
    public void aDuplicateTermMergesTheEntriesWhenConfirmed() throws Exception {
        open("entry=1234");
        // "wolf" is a term of entry 77. setValue still returns true, the page is asked to confirm
        // a merge, and on yes the editor moves to entry 77 (level 1 reads 77), which then holds
        // content of both entries.
        assertEquals(Boolean.TRUE, call("setValue", "9", "wolf"));
        assertEquals("confirm[An entry with this term already exists. Do you want to merge it into this entry?]", lastCall("confirm"));
        assertEquals("77", call("getValue", "1"));
        String entry = host.getApplet().getDefinition().toString();
        assertTrue(entry, entry.contains(">dog<") || entry.contains("canine"));
        assertTrue(entry, entry.contains(">Wolf<"));
    }

    @Test
    public void aDuplicateTermIsKeptUnmergedWhenDeclined() throws Exception {
        // With confirm=no the page declines: no merge call is logged, the entry stays 1234 and
        // term 9 keeps the new value.
        open("entry=1234", "confirm=no");
        assertEquals(Boolean.TRUE, call("setValue", "9", "wolf"));
        assertNotNull(lastCall("confirm"));
        assertNull(lastCall("merge"));
        assertEquals("1234", call("getValue", "1"));
        assertEquals("wolf", call("getValue", "9"));
    }

    @Test
    public void offersAndAddsLevels() throws Exception {
        open("entry=1234");
        // The offer is a JSON-style list of name and type; term 9 can take only a Note, and index
        // level 5 offers nothing.
        assertEquals("[{\"name\":\"Note\",\"type\":\"menuFieldClass\"}]", call("getAvailableChildren", "9").toString());
        assertEquals("[]", call("getIndexLevelAvailableChildren", "5").toString());
        assertEquals("[{\"name\":\"Note\",\"type\":\"menuFieldClass\"}]", call("getDescriptionLevelAvailableChildren", "9").toString());
        // addLevel takes an index into the list offered last (0 is Note from level 9's offer) and
        // returns the new level's id. The path shows the Note under English->Term, and level 5
        // still has one child.
        int note = ((Integer) call("addLevel", "0")).intValue();
        assertEquals("English->Term->Note", call("getPath", String.valueOf(note)));
        assertEquals(1, call("getChildrenLevelCount", "5"));
        // insertSynonym on term 9 adds a term group to English level 5, and insertTerm on 6 adds
        // one to the German group, giving each two levels.
        call("insertSynonym", "9");
        call("insertTerm", "6");
        assertEquals(2, host.getApplet().getDefinition().getDefinitionLevelById(5).getLevelCount());
        assertEquals(2, host.getApplet().getDefinition().getDefinitionLevelById(6).getLevelCount());
    }

    @Test
    public void removesLevelsByTheRemovableIndexRule() throws Exception {
        open("entry=1234");
        // The English group (5) is not removable and gives an alert. German (6) is in the
        // removable indexes and note 10 can also be removed, both without alerts. German is kept
        // in the entry but marked delete="true".
        call("removeLevel", "5");
        assertEquals(Arrays.asList("You are not allowed to remove this level."), alerts());
        call("removeLevel", "6");
        call("removeLevel", "10");
        assertEquals(1, alerts().size());
        String entry = host.getApplet().getDefinition().toString();
        assertTrue(entry, entry.matches("(?s).*<languageGrp[^>]*delete=\"true\"[^>]*id=\"6\".*"));
    }

    @Test
    public void movesLevels() throws Exception {
        open("entry=1234");
        // Note 10 is the first child of term 9; moveDown puts Grammar first and moveUp restores
        // the order.
        call("moveDown", "10");
        assertEquals("Grammar", host.getApplet().getDefinition().getDefinitionLevelById(9).getLevel(0).getName());
        call("moveUp", "10");
        assertEquals("Note", host.getApplet().getDefinition().getDefinitionLevelById(9).getLevel(0).getName());
    }

    @Test
    public void editsLinks() throws Exception {
        open("entry=1234");
        // Arguments are level, link index, text before and text after; index -1 starts a new link,
        // so the page receives the index name and empty targets. addXref then writes "term" as a
        // link between "Common " and ", compare".
        call("activateXrefEdit", "10", "-1", "Common ", ", compare");
        assertEquals("activateXrefEdit[English, , ]", lastCall("activateXrefEdit"));
        call("addXref", "10", "-1", "term", "English", "dog");
        assertEquals("Common <A>term</A>, compare <A>Hund</A>.", call("getValue", "10"));
        // Index 1 is now the existing Hund link, since the new "term" link is 0; the page receives
        // its index and target.
        call("activateXrefEdit", "10", "1", "", "");
        assertEquals("activateXrefEdit[German, Hund, Hund]", lastCall("activateXrefEdit"));
        // The target "Hund:in" is stored URL-encoded, as German:Hund%3Ain in the Tlink.
        call("addXref", "10", "1", "Hund", "German", "Hund:in");

        // Level 3 links count in text order across kinds: 0 canine, 1 the web link, 2 the entry
        // link to 77.
        call("activateHrefEdit", "3", "1", "", "");
        assertEquals("activateHrefEdit[http://example.org/dog]", lastCall("activateHrefEdit"));
        call("addHref", "3", "1", "the web", "http://example.org/new");
        call("activateClinkEdit", "3", "2", "", "");
        assertEquals("activateClinkEdit[77]", lastCall("activateClinkEdit"));
        // "x" is refused with an alert and nothing is added; "99" is stored as Clink CLINK:99.
        call("addClink", "3", "2", "wolf", "x");
        assertEquals(Arrays.asList("The entry number of the link must be a number."), alerts());
        call("addClink", "3", "2", "wolf", "99");
        String entry = host.getApplet().getDefinition().toString();
        assertTrue(entry, entry.contains("<xref Ulink=\"http://example.org/new\">the web</xref>"));
        assertTrue(entry, entry.contains("<xref Clink=\"CLINK:99\">wolf</xref>"));
        assertTrue(entry, entry.contains("<xref Tlink=\"German:Hund%3Ain\">Hund</xref>"));

        // Removing a link keeps its text: link 0 of level 10 leaves plain "term".
        call("removeXref", "10", "0");
        // Once the web link at 1 is gone, the entry link moves from 2 to 1, which removeClink
        // uses.
        call("removeHref", "3", "1");
        call("removeClink", "3", "1");
        assertEquals("Common term, compare <A>Hund</A>.", call("getValue", "10"));
        assertEquals("A domestic <A>canine</A>, see the web and entry wolf.", call("getValue", "3"));
    }

    @Test
    public void linksKeepTheTextAroundThem() throws Exception {
        // Setting termbase before open makes open skip its copy, so the rewritten file is what the
        // editor loads. The rewrite puts "See also", a character reference for CR and a newline
        // before "Common term".
        termbase = folder.newFolder("termbase");
        copy(new File("stubs/termbase"), termbase);
        File entry = new File(termbase, "entries/1234.xml");
        Files.write(entry.toPath(), saved("1234").replace(">Common term", ">See also&#13;\nCommon term").getBytes("UTF-8"));
        open("entry=1234");
        // The before text matches the stored text across the line break, and getValue shows the
        // stored break as \r\n.
        call("activateXrefEdit", "10", "-1", "also\nCommon ", ",");
        call("addXref", "10", "-1", "term", "English", "dog");
        assertEquals("See also\r\nCommon <A>term</A>, compare <A>Hund</A>.", call("getValue", "10"));
        // An empty link <A></A> survives save and reopen; removing it leaves the surrounding text
        // with nothing between.
        assertEquals(Boolean.TRUE, call("setValue", "10", "See also Common <A></A>, compare <A>Hund</A>."));
        assertEquals(Boolean.TRUE, call("save"));
        open("entry=1234");
        assertEquals("See also Common <A></A>, compare <A>Hund</A>.", call("getValue", "10"));
        call("removeXref", "10", "0");
        assertEquals("See also Common , compare <A>Hund</A>.", call("getValue", "10"));
    }

    @Test
    public void searchesThroughThePage() throws Exception {
        open("entry=1234");
        // Arguments are query, index, maximum hits and returnIds. "wo" in English gives the term
        // wolf, "!Wolf" in German with ids gives entry 77, and "!wo" gives null.
        assertEquals(Arrays.asList("wolf"), call("search", "wo", "English", "10", "false"));
        assertEquals(Arrays.asList("77"), call("search", "!Wolf", "German", "10", "true"));
        assertNull(call("search", "!wo", "English", "10", "false"));
    }

    @Test
    public void savesTheEntryWithItsHistoryAndClosesIt() throws Exception {
        open("entry=1234");
        // A successful save closes the entry on the page. The file holds the new Frequency and a
        // modification by carol, drops the Hund term of the deleted German group and has no update
        // or id attributes.
        call("setValue", "12", "43");
        call("removeLevel", "6");
        assertEquals(Boolean.TRUE, call("save"));
        assertNotNull(lastCall("closeEntry"));
        String entry = saved("1234");
        assertTrue(entry, entry.contains("<descrip type=\"Frequency\">43</descrip>"));
        assertTrue(entry, entry.contains("<transac type=\"modification\">carol</transac>"));
        assertFalse(entry, entry.contains("Hund</term>") || entry.contains("update=") || entry.contains(" id="));
    }

    @Test
    public void aNewEntryIsSavedUnderTheNextNumber() throws Exception {
        open();
        // addLevel below picks from the list this call offers for the root.
        call("getAvailableChildren", "0");
        // The id after the returned one is the new term, which gets "fox". The loop sets each
        // Frequency among the next seven ids to 1, since Frequency is mandatory.
        int index = ((Integer) call("addLevel", "0")).intValue();
        call("setValue", String.valueOf(index + 1), "fox");
        for (int id = index + 2; id < index + 9; id++) {
            Object level = host.getApplet().getDefinition().getDefinitionLevelById(id);
            if (level != null && call("getPath", String.valueOf(id)).toString().endsWith("Frequency")) call("setValue", String.valueOf(id), "1");
        }
        assertEquals(Boolean.TRUE, call("save"));
        // The new entry is saved under the next number, 1235, and the page's entry id follows it.
        assertEquals("1235", host.getWindow().getEntryId());
        assertTrue(saved("1235").contains("<term>fox</term>"));
    }

    @Test
    public void aFailedSaveRollsBackAndReportsTheEmptyField() throws Exception {
        open("entry=1234");
        // The new synonym has an empty mandatory term. save returns false, alerts the path and
        // keeps it for getExceptionArguments. The file and the page's saveEntry stay untouched,
        // and the history added for carol is undone in the definition.
        call("insertSynonym", "9");
        String before = saved("1234");
        assertEquals(Boolean.FALSE, call("save"));
        assertEquals("The mandatory field English->Term is empty.", alerts().get(0));
        assertEquals("English->Term", call("getExceptionArguments"));
        assertEquals(before, saved("1234"));
        assertNull(lastCall("saveEntry"));
        String entry = host.getApplet().getDefinition().toString();
        assertFalse(entry, entry.contains("carol"));
    }

    @Test
    public void equalSynonymsAreNotSaved() throws Exception {
        open("entry=1234", "confirm=no");
        // insertSynonym returns the new term's id; giving it "dog", the value of term 9, makes
        // save fail, and confirm=no keeps the duplicate from becoming a merge.
        int synonym = ((Integer) call("insertSynonym", "9")).intValue();
        call("setValue", String.valueOf(synonym), "dog");
        assertEquals(Boolean.FALSE, call("save"));
        assertTrue(alerts().contains("The entry contains the same term twice in one index."));
        assertNull(lastCall("saveEntry"));
    }

    @Test
    public void givesLocalisedStrings() throws Exception {
        open("entry=1234");
        // The key gives the message that limitTermText then alerts.
        assertEquals("The term text is too long.", call("getLocalisedString", "EditControllerApplet.7"));
        call("limitTermText");
        assertEquals(Arrays.asList("The term text is too long."), alerts());
    }

    @Test
    public void editsThroughTheEditServer() throws Exception {
        termbase = folder.newFolder("termbase");
        copy(new File("stubs/termbase"), termbase);
        // Port 0 takes a free port, and the server serves entry 1234 from its own copy. With a
        // path and a session id the editor loads through the server and never asks the page for
        // the entry.
        EditServer server = new EditServer(new Termbase(termbase), 0, "1234");
        try {
            open("path=http://127.0.0.1:" + server.getPort() + "/edit", "sessionId=s1");
            assertTrue(host.getApplet().isActive());
            assertNull(lastCall("getEntry"));
            assertEquals(Arrays.asList("German"), call("getRemoveIndexes"));
            assertTrue(((String) call("getHtml")).contains("<div class=\"term\">Hund</div>"));
            assertEquals(Arrays.asList("77"), call("search", "!wolf", "English", "5", "true"));
            assertEquals(Boolean.TRUE, call("setValue", "9", "wolf"));
            assertEquals("77", call("getValue", "1"));
            assertEquals(Boolean.TRUE, call("save"));
            assertTrue(saved("77").contains("<term>dog</term>") || saved("77").contains("canine"));

            // Replacing the entries folder with a plain file makes the server's save fail; save
            // returns false with one alert whose text contains "entries".
            File entries = new File(termbase, "entries");
            for (File file : entries.listFiles()) file.delete();
            entries.delete();
            entries.createNewFile();
            assertEquals(Boolean.FALSE, call("save"));
            assertEquals(1, alerts().size());
            assertTrue(alerts().get(0).toString().contains("entries"));

            // With the server stopped, search gives null, and save throws, wrapped by invoke,
            // after further alerts.
            server.stop();
            assertNull(call("search", "!wolf", "English", "5", "true"));
            try {
                call("save");
                fail("a save that never reached the server is no success");
            } catch (InvocationTargetException e) {
                assertTrue(alerts().size() > 2);
            }
        } finally {
            server.stop();
        }
    }
}
