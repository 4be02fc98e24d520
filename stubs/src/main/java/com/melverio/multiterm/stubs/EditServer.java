package com.melverio.multiterm.stubs;

import com.melverio.multiterm.infrastructure.core.data.DefaultDataMap;
import com.melverio.multiterm.mtix.definition.MtixDefinitionInfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Stand-in for the edit server that HttpEditConnector talks to: it answers the editor's seven
 * actions over a termbase folder, on 127.0.0.1. A failure is answered as &lt;error&gt;text&lt;/error&gt;.
 * <p>
 * Usage: EditServer TERMBASE_FOLDER [ENTRY]; the port is the setting serverPort of the folder's
 * settings.properties (0 takes a free port). ENTRY is the number of the entry to edit, none for
 * a new entry.
 * </p>
 */
public class EditServer implements HttpHandler
{
	private final Termbase _termbase;
	private final HttpServer _server;
	private String _entryId;

	public EditServer(Termbase termbase, int port, String entryId) throws IOException
	{
		_termbase = termbase;
		_entryId = entryId;
		_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		_server.createContext("/", this);
		_server.start();
	}

	public int getPort()
	{
		return _server.getAddress().getPort();
	}

	public void stop()
	{
		_server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException
	{
		String answer;
		String type = "text/xml; charset=UTF-8";
		try
		{
			Map form = parse(exchange.getRequestURI().getRawQuery());
			form.putAll(parse(new String(read(exchange.getRequestBody()), "UTF-8")));
			String action = (String)form.get("action");
			if ("handleRenderLayout".equals(action))
			{
				type = "text/html; charset=UTF-8";
			}
			answer = answer(action, form);
		}
		catch (Exception e)
		{
			answer = "<error>" + StringEscapeUtils.escapeXml(String.valueOf(e.getMessage())) + "</error>";
		}
		byte[] body = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String answer(String action, Map form) throws Exception
	{
		if ("handleInit".equals(action))
			return init();
		if ("handleEntry".equals(action))
			return _termbase.getEntry(_entryId);
		if ("handleSchema".equals(action))
			return _termbase.getSchema();
		if ("handleSearch".equals(action))
		{
			List hits = _termbase.search((String)form.get("query"), (String)form.get("sourceIndex"),
				Integer.parseInt((String)form.get("maxHits")), Boolean.valueOf((String)form.get("returnIds")).booleanValue());
			return "<result>" + StringEscapeUtils.escapeXml(StringUtils.join(hits, "|")) + "</result>";
		}
		if ("handleMerge".equals(action))
			return _termbase.merge((String)form.get("mergeContent"), (String)form.get("mergeEntryId"));
		if ("handleSave".equals(action))
		{
			_entryId = _termbase.save((String)form.get("entryXml"));
			return "<saved>" + _entryId + "</saved>";
		}
		if ("handleRenderLayout".equals(action))
			return _termbase.layout((String)form.get("entryXml"));
		throw new IllegalArgumentException("Unknown action " + action);
	}

	/** The definition info of the termbase's user, as a data map document. */
	private String init() throws Exception
	{
		MtixDefinitionInfo info = new MtixDefinitionInfo();
		info.setCurrentUser(_termbase.getSetting("currentUser"));
		info.setEntryClasses(_termbase.getList("entryClasses"));
		info.setEntryClassIds(_termbase.getList("entryClassIds"));
		info.setIndexes(_termbase.getList("indexes"));
		info.setWriteIndexes(_termbase.getList("writeIndexes"));
		info.setRemoveIndexes(_termbase.getList("removeIndexes"));
		info.setBidiWriteIndexes(_termbase.getList("bidiWriteIndexes"));
		info.setChangeEntryClass(_termbase.isSet("changeEntryClass"));
		info.setEntryLevelRead(_termbase.isSet("entryLevelRead"));
		info.setEntryLevelWrite(_termbase.isSet("entryLevelWrite"));
		info.setFullForm(_termbase.isSet("fullForm"));
		DefaultDataMap map = new DefaultDataMap();
		map.setId("init");
		info.save(map);
		return map.saveAsString();
	}

	private static Map parse(String form) throws IOException
	{
		Map values = new HashMap();
		String[] pairs = form == null ? new String[0] : form.split("&");
		for (int i = 0; i < pairs.length; i++)
		{
			int equals = pairs[i].indexOf('=');
			if (equals > 0)
				values.put(URLDecoder.decode(pairs[i].substring(0, equals), "UTF-8"),
					URLDecoder.decode(pairs[i].substring(equals + 1), "UTF-8"));
		}
		return values;
	}

	private static byte[] read(InputStream in) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n = in.read(buffer); n > 0; n = in.read(buffer))
			bytes.write(buffer, 0, n);
		return bytes.toByteArray();
	}

	public static void main(String[] args) throws Exception
	{
		Termbase termbase = new Termbase(new File(args[0]));
		String port = termbase.getSetting("serverPort");
		EditServer server = new EditServer(termbase, port.length() == 0 ? 0 : Integer.parseInt(port),
			args.length > 1 ? args[1] : "");
		System.out.println("Edit server on http://127.0.0.1:" + server.getPort() + "/edit");
	}
}
