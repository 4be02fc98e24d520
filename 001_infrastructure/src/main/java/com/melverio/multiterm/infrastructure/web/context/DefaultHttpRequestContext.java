package com.melverio.multiterm.infrastructure.web.context;

import com.melverio.multiterm.infrastructure.core.context.ContextUtils;
import com.melverio.multiterm.infrastructure.core.context.CookieMap;
import com.melverio.multiterm.infrastructure.core.context.DefaultCookie;
import com.melverio.multiterm.infrastructure.core.context.SessionContext;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.util.UrlPathHelper;

/**
 * Default HTTP request context implementation. Takes a servlet
 * request and session context.
 */
public class DefaultHttpRequestContext implements HttpRequestContext {

    // -- Static fields
    
    /**
     * Key prefix to apply to all set/get item calls.
     */
    private static final String KEY_PREFIX = DefaultHttpRequestContext.class.getName();

    // -- Fields
    
    private HttpServletRequest _httpRequest;
    private HttpSessionContext _httpSessionContext;
    private UrlPathHelper _urlPathHelper;
    
    // -- Constructor

    /**
     * Constructor.
     * 
     * @param httpServletRequest the servlet request to encapsulate.
     * @param sessionContext the session context to reference.
     */
    public DefaultHttpRequestContext(HttpServletRequest httpServletRequest, 
            HttpSessionContext sessionContext) {
        // The session context is kept as given and is returned by getSessionContext without
        // checking it against the session of this request.
        _httpRequest = httpServletRequest;
        _httpSessionContext = sessionContext;
        // One helper per request context; the full-path setting is made here once.
        _urlPathHelper = new UrlPathHelper();
        _urlPathHelper.setAlwaysUseFullPath(true);
    }

    
    // -- Public methods
    
    /**
     * Get the list of cookies.
     * 
     * @return the list of cookies.
     */
    public CookieMap getCookies() {
        // Only name and value are copied, so domain, path and max age of each cookie are lost.
        Cookie[] httpCookies = _httpRequest.getCookies();
        CookieMap cookies = new CookieMap();

        // The request returns null when it carries no cookies
        if (httpCookies != null) {
            for (int i = 0, size = httpCookies.length; i < size; i++) {
                DefaultCookie cookie = new DefaultCookie();
                cookie.setName(httpCookies[i].getName());
                cookie.setValue(httpCookies[i].getValue());
                cookies.addCookie(cookie);
            }
        }
        
        return cookies;
    }
    
    /**
     * Get the HTTP request.
     * 
     * @return the HTTP servlet request.
     */
    public HttpServletRequest getHttpRequest() {
        return _httpRequest;
    }

    /**
     * Get the object item.
     * 
     * @param key the key of the item.
     * @return the item.
     */
    public Object getItem(String key) {
        return _httpRequest.getAttribute(ContextUtils.resolveKey(
                KEY_PREFIX, key));
    }

    /**
     * Get the array of keys.
     * 
     * @return the array of keys.
     */
    public String[] getKeys() {
        Enumeration enumeration = _httpRequest.getAttributeNames();
        List attrs = new ArrayList();

        while (enumeration.hasMoreElements()) {
            attrs.add(enumeration.nextElement());
        }
        
        return (String[])attrs.toArray(new String[attrs.size()]);
    }

    /**
     * Get a map of parameters.
     * 
     * @return the map of parameters.
     */
    public Map getParameterMap() {
        // Per the servlet API, maps each name to a String array and cannot be modified.
        return _httpRequest.getParameterMap();
    }

    
    /**
     * Get the request parameter for the specified key.
     * 
     * @param key the key to use to find the parameter.
     * @return the parameter value.
     */
    public String getParameter(String key) {
        // Returns only the first value of a parameter given several times, and null when it is
        // absent.
        return _httpRequest.getParameter(key);
    }
    
    
    
    /**
     * Get the mapped session context.
     * 
     * @return the Http session context.
     */
    public SessionContext getSessionContext() {
        return _httpSessionContext;
    }

    /**
     * Remove all items from request context.
     */
    public void removeAll() {
        // Removes every request attribute, including ones set by the container or other code, not
        // only prefixed items.
        String[] attrs = getKeys();
        
        for (int i = 0, size = attrs.length; i < size; i++) {
            _httpRequest.removeAttribute(attrs[i]);
        }
    }

    /**
     * Remove the item at the specified key.
     * 
     * @param key the key to remove.
     */
    public void removeItem(String key) {
        _httpRequest.removeAttribute(ContextUtils.resolveKey(
                KEY_PREFIX, key));
    }
    
    /**
     * Set the item on the request context.
     * 
     * @param key the key to assign to the object.
     * @param item the item to set.
     */
    public void setItem(String key, Object item) {
        _httpRequest.setAttribute(ContextUtils.resolveKey(
                KEY_PREFIX, key), item);
    }
    

    /**
     * Get the source URL.
     * 
     * @return the source URL.
     */
    public String getSourceUrl() {
        return _httpRequest.getRemoteHost();
    }
    
    /**
     * Get the target URL.
     * 
     * @return the target URL.
     */
    public String getTargetUrl() {
        // The URI excludes the query string and is not decoded.
        return _httpRequest.getRequestURI();
    }
    
    /**
     * Get the context path.
     *
     * @return the context path
     */
    public String getContextPath() {
        // Unlike HttpServletRequest.getContextPath, UrlPathHelper returns the decoded path and
        // honours the include attribute for included requests.
        return _urlPathHelper.getContextPath(_httpRequest);
    }

    /**
     * Get the session ID requested by the client.
     *
     * @return the client session ID
     */
    public String getRequestedSessionId() {
        // Sent by the client; it can be null or differ from the current session when that session
        // expired.
        return _httpRequest.getRequestedSessionId();
    }
}
