/*
 * Exercises the core library through its public use: localised and log messages, the exceptions
 * that take their text from the bundle of their package, the ICU-backed Spring message source,
 * data maps saved to XML and read back, loading and writing DOM documents, the chain of request,
 * session and global contexts with a cookie map, and the date and enumeration helpers. Each test
 * builds its own objects. The exceptions test changes the static verbose-errors flag and sets it
 * back before it returns, so the other tests see plain messages.
 */
package com.melverio.multiterm.infrastructure.core;

import static org.junit.Assert.*;

import com.melverio.multiterm.infrastructure.core.context.CookieMap;
import com.melverio.multiterm.infrastructure.core.context.DefaultCookie;
import com.melverio.multiterm.infrastructure.core.context.DefaultGlobalContext;
import com.melverio.multiterm.infrastructure.core.context.DefaultRequestContext;
import com.melverio.multiterm.infrastructure.core.context.DefaultSessionContext;
import com.melverio.multiterm.infrastructure.core.data.DataMapReader;
import com.melverio.multiterm.infrastructure.core.data.DataMapWriter;
import com.melverio.multiterm.infrastructure.core.data.DefaultDataMap;
import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.exception.MelverioRuntimeException;
import com.melverio.multiterm.infrastructure.core.message.IcuMessageSource;
import com.melverio.multiterm.infrastructure.core.message.LocMessage;
import com.melverio.multiterm.infrastructure.core.message.LogMessage;
import com.melverio.multiterm.infrastructure.core.util.LocMessageUtils;
import com.melverio.multiterm.infrastructure.core.util.MelverioExceptionUtils;
import com.melverio.multiterm.infrastructure.core.util.ResourceHelper;
import com.melverio.multiterm.infrastructure.core.xml.DomLoader;
import com.melverio.multiterm.infrastructure.core.xml.DomWriter;
import com.melverio.multiterm.infrastructure.core.xml.XmlSerializer;
import com.melverio.multiterm.infrastructure.core.xml.XmlUtils;
import com.melverio.multiterm.infrastructure.web.SessionListener;
import com.melverio.multiterm.mtix.constants.HistoryType;
import com.melverio.multiterm.infrastructure.web.mvc.controller.RequestType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class CoreTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Names the package whose message bundle the navigation and message-source tests read, which
     * is not the package of this class.
     */
    static final String NAVIGATION = "com.melverio.multiterm.infrastructure.mvc.controller";

    @Test
    public void localisedMessagesFillInTheirArguments() {
        // The argument holds a dollar sign and a backslash and must come out unchanged, so
        // argument text is not read as replacement syntax.
        assertEquals("The menu item a$1\\b does not exist.",
            new LocMessage(NAVIGATION, "NavigationControllerStrategy.1", new Object[] {"a$1\\b"}).getMessage());
        // Expects the English text even when Locale.GERMAN is asked for, with the bundle found
        // from the package of InvalidDateException.
        assertEquals("The date is not valid.", LocMessageUtils.getMessage(InvalidDateException.class, "InvalidDateException.1", null, "message").getMessage(Locale.GERMAN));
        // An unknown message id does not throw; the message text reports the missing resource
        // instead.
        assertTrue(new LocMessage(NAVIGATION, "NoSuchId", null).getMessage().contains("Can't find resource"));
        assertEquals("Session created.", LocMessageUtils.getLogText(SessionListener.class, "Session.1", null));
        // A non-null second argument is put before the text with one space between, so "J1" and
        // "Session created." give "J1 Session created.".
        assertEquals("J1 Session created.", new LogMessage(SessionListener.class, "Session.1", "J1", null).getMessage());
        // With a cause and an argument, the expected text adds the cause's message "boom" and then
        // only the first 30 of the argument's 40 digits.
        assertEquals("Session created. boom 123456789012345678901234567890",
            new LogMessage(SessionListener.class, "Session.1", null, new Exception("boom"),
                new Object[] {"1234567890123456789012345678901234567890"}).getMessage());
    }

    @Test
    public void exceptionsTakeTheBundleOfTheirPackage() {
        // The no-argument InvalidDateException finds its text in its own package's bundle, and
        // wrapping it in MelverioRuntimeException keeps that text.
        MelverioException checked = new InvalidDateException();
        assertEquals("The date is not valid.", checked.getMessage());
        assertEquals("The date is not valid.", new MelverioRuntimeException(checked).getMessage());
        // An exception built from an id alone is expected to report this test class's package as
        // its package name.
        MelverioRuntimeException fromHere = new MelverioRuntimeException("Missing.1");
        assertEquals(getClass().getPackage().getName(), fromHere.getPackageName());

        // With verbose errors off, the message is only the bundle text, and the cause's message
        // "bad tag" is not shown.
        MelverioException quiet = new MelverioException(DomLoader.class, "DomLoader.4", null, new Exception("bad tag"), true);
        assertEquals("The XML document could not be parsed.", quiet.getMessage());
        // The verbose flag is static state shared by every exception built afterwards; the finally
        // block sets it back to false even when the assertion fails, so later tests still see
        // plain messages.
        MelverioExceptionUtils.setVerboseErrors(true);
        try {
            MelverioException server = new MelverioException(DomLoader.class, "DomLoader.4", null, new Exception("bad tag"), true);
            // With the flag on, the same exception is expected to end with the cause's message
            // inside "(Server error: ...)".
            assertTrue(server.getMessage(), server.getMessage().endsWith("(Server error: bad tag)"));
        } finally {
            MelverioExceptionUtils.setVerboseErrors(false);
        }
        // The cause search walks past two plain RuntimeException wrappers and returns the very
        // same MelverioException instance.
        assertSame(checked, MelverioExceptionUtils.getMelverioExceptionCause(new RuntimeException(new RuntimeException(checked))));
    }

    @Test
    public void icuMessageSourceServesTheBundlesToSpring() {
        IcuMessageSource source = new IcuMessageSource();
        // The source resolves message codes from the bundle of the package it is given, here the
        // navigation package.
        source.setMessageBundlePackage(NAVIGATION);
        assertEquals("The menu item home does not exist.",
            source.getMessage("NavigationControllerStrategy.1", new Object[] {"home"}, Locale.ENGLISH));
        // For an unknown code the default message passed in is returned, not an exception.
        assertEquals("fallback", source.getMessage("NoSuchId", null, "fallback", Locale.ENGLISH));
    }

    /**
     * The map holds one value of each writer type plus the edge cases of the array encoding: an
     * array ending in an empty string and empty arrays of both kinds.
     */
    @Test
    public void dataMapsRoundTripThroughXml() throws Exception {
        DefaultDataMap map = new DefaultDataMap();
        map.setId("init");
        DataMapWriter writer = map.getWriter();
        writer.putBoolean("flag", true);
        writer.putStringArray("names", new String[] {"a", "b"});
        writer.putIntArray("numbers", new int[] {1, 2});
        writer.putStringArray("trailing", new String[] {"a", ""});
        writer.putStringArray("noNames", new String[0]);
        writer.putIntArray("noNumbers", new int[0]);
        // The calendar is later compared through getTimeInMillis, so only the instant has to
        // survive the round trip, not the time zone or the other Calendar settings that
        // Calendar.equals also compares.
        Calendar date = MtDate.asCalendar("2008-08-30T15:11:01");
        writer.putCalendar("date", date);
        DefaultDataMap inner = new DefaultDataMap();
        inner.setId("inner");
        // The value holds the XML special characters <, & and >, which must be escaped when saved
        // and restored when loaded.
        inner.getWriter().put("key", "value <&>");
        writer.putDataMap("inner", inner);

        // The map is saved to text and loaded into a fresh map, so nothing can be shared between
        // the writer and the reader.
        String xml = map.saveAsString();
        DefaultDataMap read = new DefaultDataMap();
        read.load(xml);
        DataMapReader reader = read.getReader();
        assertEquals("init", read.getId());
        assertTrue(reader.getBoolean("flag"));
        assertArrayEquals(new String[] {"a", "b"}, reader.getStringArray("names"));
        assertArrayEquals(new int[] {1, 2}, reader.getIntArray("numbers"));
        // The empty last element must survive, so the encoding must not drop a trailing empty
        // string.
        assertArrayEquals(new String[] {"a", ""}, reader.getStringArray("trailing"));
        // Empty arrays are expected back as empty arrays, not null.
        assertArrayEquals(new String[0], reader.getStringArray("noNames"));
        assertArrayEquals(new int[0], reader.getIntArray("noNumbers"));
        assertEquals(date.getTimeInMillis(), reader.getCalendar("date").getTimeInMillis());
        // The nested map is read through a new DataMapReader wrapped around it.
        assertEquals("value <&>", new DataMapReader(reader.getDataMap("inner")).get("key"));

        try {
            // The already loaded map is loaded again with an element the schema does not allow;
            // the failure carries the same id, DomLoader.4, as a document that cannot be parsed.
            read.load("<dataMap xmlns=\"http://schemas.example/datamap\"><unknown/></dataMap>");
            fail("the schema accepts only properties and containers");
        } catch (MelverioException e) {
            assertEquals("DomLoader.4", e.getErrorId());
        }
    }

    @Test
    public void loadsAndWritesXml() throws Exception {
        // The document mixes an attribute, an escaped ampersand and a single-space text node
        // between elements, and is then loaded from a string, a stream and a file.
        String xml = "<a x=\"1\"><b>t &amp; u</b> <c/></a>";
        File file = folder.newFile("a.xml");
        java.nio.file.Files.write(file.toPath(), xml.getBytes("UTF-8"));
        Document fromString = DomLoader.loadDocument(xml, null, null);
        Document fromStream = DomLoader.loadDocument(new ByteArrayInputStream(xml.getBytes("UTF-8")), null, null);
        Document fromFile = DomLoader.loadDocument(file, null, null);
        StringWriter writer = new StringWriter();
        XmlSerializer.serializeWithXerces(fromFile.getDocumentElement(), writer);
        // The output must match the input exactly, down to the space before <c/> and the &amp;
        // escape.
        assertEquals(xml, writer.toString());
        assertEquals("t & u", fromStream.getElementsByTagName("b").item(0).getTextContent());
        // DomWriter may put whitespace around the text, so a regular expression is used; (?s) lets
        // the dots match line breaks.
        assertTrue(DomWriter.writeToString(fromString).matches("(?s).*<b>\\s*t &amp; u\\s*</b>.*"));
        try {
            // An unclosed <b> is reported as a MelverioException with the DomLoader.4 text, not as
            // a raw parser exception.
            DomLoader.loadDocument("<a><b></a>", null, null);
            fail("not well formed");
        } catch (MelverioException e) {
            assertEquals("The XML document could not be parsed.", e.getMessage());
        }
        try {
            // A missing file has its own id, DomLoader.0, apart from the parse error.
            DomLoader.loadDocument(new File(folder.getRoot(), "none.xml"), null, null);
            fail("no file");
        } catch (MelverioException e) {
            assertEquals("DomLoader.0", e.getErrorId());
        }
        String[] values = {"<b>", "a&b"};
        // The elements of the array are escaped in place, which is why the same array is checked
        // afterwards.
        XmlUtils.escapeArrayHtml(values);
        assertArrayEquals(new String[] {"&lt;b&gt;", "a&amp;b"}, values);
        assertEquals("</b>", XmlUtils.getClosedTagFromString("b"));

        // The folder name holds a space, which File.toURI writes as %20, so the helper must still
        // reach the file from that encoded URL.
        File spaced = new File(folder.newFolder("a b"), "c.xml");
        java.nio.file.Files.write(spaced.toPath(), xml.getBytes("UTF-8"));
        assertEquals(xml, ResourceHelper.getResourceAsString(spaced.toURI().toURL()));
    }

    @Test
    public void contextsChainRequestSessionAndGlobal() {
        DefaultGlobalContext global = new DefaultGlobalContext();
        DefaultSessionContext session = new DefaultSessionContext(global);
        DefaultRequestContext request = new DefaultRequestContext(session);
        global.setItem("g", "1");
        session.setItem("s", "2");
        request.setItem("r", "3");
        assertSame(global, ((DefaultSessionContext) request.getSessionContext()).getGlobalContext());
        assertEquals("2", request.getSessionContext().getItem("s"));
        // Items stay on the level where they were set: the request does not fall back to the
        // session for "s".
        assertNull(request.getItem("s"));
        request.removeItem("r");
        // After its only item is removed the request reports no keys; the session and global items
        // are not counted among them.
        assertEquals(0, request.getKeys().length);

        CookieMap cookies = new CookieMap();
        DefaultCookie cookie = new DefaultCookie();
        cookie.setName("JSESSIONID");
        cookie.setValue("a");
        cookies.addCookie(cookie);
        DefaultCookie replaced = new DefaultCookie();
        replaced.setName("JSESSIONID");
        replaced.setValue("b");
        // A second cookie with a name already in the map replaces the first, so the value "b" wins
        // over "a".
        cookies.addCookie(replaced);
        request.setCookies(cookies);
        assertEquals("b", request.getCookies().getCookie("JSESSIONID").getValue());
        // The request holds this same map, and the removal is checked on the map itself.
        cookies.removeCookie("JSESSIONID");
        assertNull(cookies.getCookie("JSESSIONID"));
    }

    @Test
    public void datesAndEnumerations() throws Exception {
        // Single-digit month, day and time parts are accepted and written back padded to two
        // digits: 8 becomes 08 and 5:1:9 becomes 05:01:09.
        assertEquals("2008-08-30T05:01:09", MtDate.asString(MtDate.asCalendar("2008-8-30T5:1:9")));
        assertEquals("2008-08-30T15:11:01", MtDate.asDate("2008-08-30T15:11:01").toString());
        // A null text gives a null calendar, not an exception.
        assertNull(MtDate.asCalendar(null));
        try {
            // A date without its time part has too few parts and throws InvalidDateException with
            // the bundle text also checked in the exceptions test.
            MtDate.asCalendar("2008-08-30");
            fail("too few parts");
        } catch (InvalidDateException e) {
            assertEquals("The date is not valid.", e.getMessage());
        }
        try {
            // A non-numeric hour also throws InvalidDateException; its message is not checked
            // here.
            MtDate.asCalendar("2008-08-30Tx:11:01");
            fail("not a number");
        } catch (InvalidDateException e) {
        }
        // getInstance maps a numeric code to the shared constant, so code 1 gives the very
        // MODIFICATION instance.
        assertSame(HistoryType.MODIFICATION, HistoryType.getInstance(1));
        assertEquals("ORIGINATION", HistoryType.ORIGINATION.toString());
        // A HistoryType constant is not equal to a RequestType instance.
        assertFalse(HistoryType.ORIGINATION.equals(RequestType.getInstance(0)));
        assertSame(RequestType.SUBMIT, RequestType.getInstance(1));
        // An unknown code such as 9 gives null rather than an exception.
        assertNull(RequestType.getInstance(9));
        assertEquals("INIT", RequestType.INIT.toString());
        // The set holds the original constants and is asked for copies read back from serialized
        // bytes, so equals and hashCode must still match after serialization.
        assertTrue(new HashSet(Arrays.asList(HistoryType.MODIFICATION, RequestType.SUBMIT)).containsAll(
            Arrays.asList(copy(HistoryType.MODIFICATION), copy(RequestType.SUBMIT))));
    }

    /**
     * Writes the object with Java serialization into memory and returns what reading those bytes
     * back gives.
     */
    static Object copy(Object serializable) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(serializable);
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }
}
