package com.melverio.multiterm.infrastructure.core.context;

import java.util.Map;

/**
 * Represents any information that is included with a request.
 */
public interface RequestContext
	extends Context
{
	/**
	 * Retrieves the session context associated with this request.
	 */
	public SessionContext getSessionContext();

	/**
	 * Retieves the cookies included with the request.
	 */
	public CookieMap getCookies();

	/**
	 * Obtain the parameters submitted with this request.
	 */
	public Map getParameterMap();

	/**
	 * Obtain a parameter value submitted with this request.
	 * @param	parameterName	name of parameter as defined by client.
	 */
	public String getParameter(String parameterName);

	/**
	 * Obtain the url of the source service providing this request.
	 */
	public String getSourceUrl();

	/**
	 * Obtain the target url of this request.
	 */
	public String getTargetUrl();

	/**
	 * Obtain the context containing the target.
	 */
	public String getContextPath();

	/**
	 * Obtain the client session id obtained from this request, if available
	 */
	public String getRequestedSessionId();
}
