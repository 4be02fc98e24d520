package com.melverio.multiterm.stubs;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import netscape.javascript.JSObject;

import org.apache.commons.lang.StringUtils;

/**
 * Stand-in for the browser window of the editor's page. It prints each call the applet makes on
 * the page and keeps it in a log; confirm answers as the host was told (yes by default); the
 * functions of the page's local edit connector are answered from a termbase folder.
 */
public class PageWindow extends JSObject
{
	private static final String DELIMITER = "ARRAYDELIMITER";

	private final Termbase _termbase;
	private final PrintStream _out;
	private final List _log = new ArrayList();
	private String _entryId;
	private boolean _confirm = true;

	/**
	 * @param entryId the number of the entry the page opens; empty for a new entry
	 */
	public PageWindow(Termbase termbase, String entryId, PrintStream out)
	{
		_termbase = termbase;
		_entryId = entryId;
		_out = out;
	}

	public void setConfirm(boolean confirm)
	{
		_confirm = confirm;
	}

	/** The calls the applet made on the page, each as its name and arguments. */
	public List getLog()
	{
		return _log;
	}

	public String getEntryId()
	{
		return _entryId;
	}

	public Object getMember(String name)
	{
		return this;
	}

	public Object call(String name, Object... args)
	{
		String call = name + (args == null ? "()" : Arrays.deepToString(args));
		_log.add(call);
		_out.println("page: " + (call.length() > 120 ? call.substring(0, 120) + "..." : call).replaceAll("\\s+", " "));
		try
		{
			return answer(name, args == null ? new Object[0] : args);
		}
		catch (Exception e)
		{
			throw new RuntimeException(name + ": " + e.getMessage(), e);
		}
	}

	private Object answer(String name, Object[] args) throws Exception
	{
		if ("confirm".equals(name))
			return Boolean.valueOf(_confirm);
		if ("getEntry".equals(name))
			return _termbase.getEntry(_entryId);
		if ("getDefaultEntryClassId".equals(name))
			return _termbase.getSetting("defaultEntryClassId").length() == 0 ? null
				: Integer.valueOf(_termbase.getSetting("defaultEntryClassId"));
		if ("getSchema".equals(name))
			return _termbase.getSchema();
		if ("getCurrentUser".equals(name))
			return _termbase.getSetting("currentUser");
		if ("getWriteEntryClasses".equals(name))
			return StringUtils.join(_termbase.getList("entryClasses"), DELIMITER);
		if ("getWriteEntryClassIds".equals(name))
			return StringUtils.join(_termbase.getList("entryClassIds"), DELIMITER);
		if (name.startsWith("get") && name.endsWith("Indexes"))
			return StringUtils.join(_termbase.getList(Character.toLowerCase(name.charAt(3)) + name.substring(4)), DELIMITER);
		if (name.startsWith("is") && !"isFileExists".equals(name))
			return Boolean.valueOf(_termbase.isSet(Character.toLowerCase(name.charAt(2)) + name.substring(3)));
		if ("applyLayout".equals(name))
			return _termbase.layout((String)args[0]);
		if ("search".equals(name))
		{
			List hits = _termbase.search((String)args[0], (String)args[1],
				((Integer)args[2]).intValue(), ((Boolean)args[3]).booleanValue());
			return hits.isEmpty() ? null : StringUtils.join(hits, DELIMITER);
		}
		if ("merge".equals(name))
			return _termbase.merge((String)args[0], (String)args[1]);
		if ("saveEntry".equals(name))
		{
			_entryId = _termbase.save((String)args[0]);
			return Boolean.TRUE;
		}
		if ("isFileExists".equals(name))
			return Boolean.valueOf(_termbase.isFileExists((String)args[0]));
		// alert, showEntry, closeEntry and the input controls of the page: shown only
		return null;
	}
}
