package com.melverio.multiterm.infrastructure.core.context;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides a default implementation for the RequestContext interface.
 */
public class DefaultRequestContext extends DefaultContext
	implements RequestContext
{
	private String _contextPath;

	private CookieMap _cookieMap;

	private Map _parameters;

	private SessionContext _sessionContext;

	private String _sourceUrl;

	private String _targetUrl;

	private String _requestedSessionId;


	/**
	 * Creates a new instance of DefaultRequestContext using the specified session context.
	 */
	public DefaultRequestContext(SessionContext sessionContext)
	{
		//	Set internals.
		_sessionContext = sessionContext;
		// Parameters and cookies are separate from the items kept in the inherited context map.
		_parameters = new HashMap();
		_cookieMap = new CookieMap();
	}

	/**
	 * @inheritDoc
	 */
	public String getContextPath()
	{
		return _contextPath;
	}

	/**
	 * @inheritDoc
	 */
	public CookieMap getCookies()
	{
		return _cookieMap;
	}

	/**
	 * @inheritDoc
	 */
	public String getParameter(String name)
	{
		// A non-String value under this name makes the cast throw ClassCastException. An unknown
		// name gives null.
		return (String)_parameters.get(name);
	}

	/**
	 * @inheritDoc
	 */
	public Map getParameterMap()
	{
		// Returns the live map, so changes by the caller alter what getParameter returns.
		return _parameters;
	}

	/**
	 * @inheritDoc
	 */
	public SessionContext getSessionContext()
	{
		return _sessionContext;
	}

	/**
	 * @inheritDoc
	 */
	public String getSourceUrl()
	{
		return _sourceUrl;
	}

	/**
	 * @inheritDoc
	 */
	public String getTargetUrl()
	{
		return _targetUrl;
	}

	/**
	 * @inheritDoc
	 */
	public String getRequestedSessionId()
	{
		return _requestedSessionId;
	}

	/**
	 * Sets the client session id obtained from this request.
	 */
	public void setRequestedSessionId(String requestedSessionId)
	{
		_requestedSessionId = requestedSessionId;
	}

	/**
	 * Sets the context path containing the target.
	 */
	public void setContextPath(String path)
	{
		_contextPath = path;
	}

	/**
	 * Sets the cookies included with the request.
	 */
	public void setCookies(CookieMap cookieMap)
	{
		// Replaces the map wholesale; passing null makes getCookies return null.
		_cookieMap = cookieMap;
	}

	/**
	 * Adds all entries of the given map to the request parameters.
	 */
	public void setParameterMap(Map parameterMap)
	{
		// Entries are merged, not replaced: earlier parameters stay, and equal names are
		// overwritten. A null map throws NullPointerException.
		_parameters.putAll(parameterMap);
	}

	/**
	 * Sets the session context associated with this request.
	 */
	public void setSessionContext(SessionContext sessionContext)
	{
		_sessionContext = sessionContext;
	}

	/**
	 * Sets the url of the source service providing this request.
	 */
	public void setSourceUrl(String sourceUrl)
	{
		_sourceUrl = sourceUrl;
	}

	/**
	 * Sets the target url of this request.
	 */
	public void setTargetUrl(String targetUrl)
	{
		_targetUrl = targetUrl;
	}
}
