/*
 * Implements the editor's connector by sending each operation to a server URL as a request whose
 * "action" parameter names the server handler, with the session id attached as a cookie. Reads of
 * the entry, the schema and the definition data go out as GET requests. Merge, save, search and
 * layout go out as POST requests built from a Properties map. Every response except the layout one
 * is parsed into a DOM document, and a root element named "error" becomes a RuntimeException. URL
 * and IO failures go to the inherited handleException, and the caller then gets null.
 */
package com.melverio.multiterm.mtixedit;

import com.melverio.multiterm.infrastructure.core.data.DefaultDataMap;
import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.util.StringHelper;
import com.melverio.multiterm.infrastructure.core.xml.DomLoader;
import com.melverio.multiterm.infrastructure.definition.DefinitionInfo;
import com.melverio.multiterm.infrastructure.xmledit.Constants;
import com.melverio.multiterm.infrastructure.xmledit.DefaultExceptionHandler;
import com.melverio.multiterm.mtix.definition.MtixDefinitionInfo;
import com.oreilly.servlet.HttpMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Edit connector that sends action requests to the server over HTTP.
 */
public class HttpEditConnector 
    extends DefaultExceptionHandler
    implements MtixEditConnector
{
	private static final String LAYOUT_ACTION = "handleRenderLayout";
    private MtixDefinitionInfo _mtixDefinitionInfo;
    private URL _url;
    private String _sessionId;
    
    /**
     * Parameter name under which every request carries the handler name. It is written into the
     * caller's Properties, so any existing "action" key there is replaced.
     */
    private static final String ACTION_QUERY_STRING = "action";
    
    /**
     * Handler names sent as the action value. Init, entry and schema are fetched with GET; merge,
     * search, save and layout are posted.
     */
    private static final String INIT_ACTION = "handleInit";
    private static final String ENTRY_ACTION = "handleEntry";
    private static final String SCHEMA_ACTION = "handleSchema";
    private static final String MERGE_ACTION = "handleMerge";
    private static final String SEARCH_ACTION = "handleSearch";
    private static final String SAVE_ACTION = "handleSave";
    /**
     * Cookie name under which the constructor's session id goes out on every request.
     */
    private static final String SESSION_ID_KEY = "JSESSIONID";
    
    /**
     * Constructor.
     * @param url connection url
     * @param sessionId session id sent as cookie
     */
    public HttpEditConnector (URL url, String sessionId)
    {
        _url = url;
        _sessionId = sessionId;
    }

    
    public void closeEntry()
    {
    }
    
    @Override
    public DefinitionInfo getDefinitionInfo()
        throws MelverioException
    {
        // Built once, by an init request, on the first call and reused afterwards. If building it
        // throws, the field stays null and the next call tries again.
        if (_mtixDefinitionInfo == null)
            _mtixDefinitionInfo = createMtixDefinitionInfo();
        return _mtixDefinitionInfo;
    }
    
    public final Document getEntryDocument()
    {
        return getDocumentForAction (ENTRY_ACTION);
    }
    
    public final Document getSchemaDocument()
    {
        return getDocumentForAction (SCHEMA_ACTION);
    }
    
    @Override
    public Document merge (String content, String entryId)
    {
        // Content and target id travel as the mergeContent and mergeEntryId fields. The merged
        // document comes back parsed, or null if the request failed.
        Properties props = new Properties();
        props.put("mergeContent", content);
        props.put("mergeEntryId", entryId);
        
        return postAction(MERGE_ACTION, props);
    }

	public final String renderLayout(String entryXml)
	{
		Properties props = new Properties();
        props.put(Constants.ENTRY_XML_KEY, entryXml);

        try
        {
            // The response body is returned as text without DOM parsing, so an "error" root is not
            // turned into an exception here. A failure while reading the body is handled and gives
            // null.
            return StringHelper.getStringFromStream(
                postActionWithoutVerification(LAYOUT_ACTION, props));
        }
        catch (IOException e)
        {
            handleException(e);
            return null;
        }
	}

    
    public boolean saveEntry (String entryXml)
    {
        Properties props = new Properties();
        props.put(Constants.ENTRY_XML_KEY, entryXml);
        
        // An error root throws. A request or response that fails is handled and gives no
        // document, and so false.
        return postAction(SAVE_ACTION, props) != null;
    }
    
    @Override
    public String[] search(
        String query, 
        String sourceIndex, 
        int maxHits, 
        boolean returnIds)
    {
        // Numbers and flags are sent as strings: maxHits 25 becomes "25", and returnIds becomes
        // "true" or "false".
        Properties props = new Properties();
        props.put("query", query);
        props.put("sourceIndex", sourceIndex);
        props.put("maxHits", String.valueOf(maxHits));
        props.put("returnIds", String.valueOf(returnIds));
        
        String searchData = getResultContent(postAction(SEARCH_ACTION, props));
        
        // Hits come back as one string joined with "|", which is escaped because split takes a
        // regex. For example, "a|b|c" gives three hits, and since trailing empty pieces are
        // dropped, "a||" gives one. An empty result gives null rather than an empty array.
        return StringHelper.isEmpty(searchData)
            ? null
            : searchData.split("\\|");
    }

    protected Document getDocumentForAction (String action)
    {
        return getDocumentForAction (action, new Properties());
    }

    protected Document getDocumentForAction (String action, Properties props)
    {
        try
        {
            HttpMessage msg;

            // The action is written into the caller's map, and HttpMessage sends the whole map as
            // query parameters.
            props.put(ACTION_QUERY_STRING, action);
            
            msg = createHttpMessage();
            
            InputStream is = msg.sendGetMessage(props);
            
            // The response stream is parsed here, and both failure branches below fall through to
            // null.
            return convertStreamToDocument(is);
        }
        catch (MalformedURLException e)
        {
            handleException (e);
        }
        catch (IOException e)
        {
            handleException (e);
        }
        
        return null;
    }
    
    protected Document postAction (String action, Properties props)
    {        
        return convertStreamToDocument(postActionWithoutVerification(action, props));        
    }
    
    protected InputStream postActionWithoutVerification (String action, Properties props)
    {
        try
        {
            // The map, action included, is sent as a form-encoded POST body. The raw response
            // stream is returned unread for the caller to consume.
            props.put(ACTION_QUERY_STRING, action);
            
            HttpMessage msg = createHttpMessage();
        
            return msg.sendPostMessage(props);
            
        }
        catch (MalformedURLException e)
        {
            handleException (e);
           
        }
        catch (IOException e)
        {
            handleException (e);
        }
			
		return null;
    }
    
    private Document convertStreamToDocument (InputStream stream)
    {
    	Document resultDoc = null;
        try
        {
            // A parse failure is handled and gives null before the root is inspected.
            resultDoc = DomLoader.loadDocument (stream, null, null);
        }
        catch (MelverioException e)
        {
			handleException(e);
			return null;
        }
        
        Element root = resultDoc.getDocumentElement();
        // A server-side failure answers with an error root whose first child holds the message. It
        // is raised unchecked, so it reaches the caller of the public method instead of
        // handleException.
        if (root.getNodeName().equals ("error")) {
        	throw new RuntimeException(root.getFirstChild().getNodeValue());
        }
        
        return resultDoc;
    }
    
    private HttpMessage createHttpMessage() throws MalformedURLException, IOException
    {
		// Rebuilding the URL from protocol, host, port and path drops any query string, fragment
		// and user info of the configured URL, so only the action parameters reach the server. A
		// port of -1 keeps the protocol's default.
		URL url = new URL (_url.getProtocol(), _url.getHost(), _url.getPort(), _url.getPath());
		
		HttpMessage msg = new HttpMessage(url);

		// Every request carries the session id as the JSESSIONID cookie, so it joins the same
		// server session.
		msg.setCookie(SESSION_ID_KEY, _sessionId);
		
		return msg;
    }

    private MtixDefinitionInfo createMtixDefinitionInfo()
        throws MelverioException
    {
        Document initXml = getDocumentForAction (INIT_ACTION);

        DefaultDataMap initDataMap = new DefaultDataMap();
        // The init response's root is loaded into a data map, and the definition info reads its
        // settings from that map.
        initDataMap.load (initXml.getDocumentElement());

        MtixDefinitionInfo info = new MtixDefinitionInfo();
        info.load (initDataMap);

        return info;
    }

    private String getResultContent (Document resultDoc)
    {
        // A failed request, already handled, gives no document and so no hits.
        Node contentNode = resultDoc != null ? resultDoc.getDocumentElement().getFirstChild() : null;
        // The root's first child is taken as the whole result text. A root with no children gives
        // "", which search turns into null.
        return contentNode != null 
                   ? contentNode.getNodeValue() 
                   : "";
    }
}
