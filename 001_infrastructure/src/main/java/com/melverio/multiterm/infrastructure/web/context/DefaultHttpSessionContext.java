package com.melverio.multiterm.infrastructure.web.context;

import com.melverio.multiterm.infrastructure.core.context.ContextUtils;
import com.melverio.multiterm.infrastructure.core.context.GlobalContext;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * Default implementation of the HTTP session context.
 */
public class DefaultHttpSessionContext implements HttpSessionContext {

    // -- Static fields
    
    /**
     * Key prefix to apply to all set/get item calls.
     */
    private static final String KEY_PREFIX = 
        DefaultHttpSessionContext.class.getName();

    // -- Fields
    
    private HttpGlobalContext _httpGlobalContext;
    private HttpSession _httpSession;

    
    // -- Constructors

    /**
     * Constructor.
     * 
     * @param httpSession the HTTP session to encapsulate.
     * @param httpGlobalContext the HttpGlobalContext to attach.
     */
    public DefaultHttpSessionContext(HttpSession httpSession, 
            HttpGlobalContext httpGlobalContext) {
        // The global context is stored as passed in and is not created here.
        _httpSession = httpSession;
        _httpGlobalContext = httpGlobalContext;
    }

    // -- Public methods

    /**
     * Get the global context.
     * 
     * @return the global context.
     */
    public GlobalContext getGlobalContext() {
        // Returns the global context given to the constructor, not one derived from the session.
        return _httpGlobalContext;
    }

    /**
     * Get the HTTP session.
     * 
     * @return the HTTP session.
     */
    public HttpSession getHttpSession() {
        return _httpSession;
    }

    /**
     * Get the object item.
     * 
     * @param key the key of the item.
     * @return the item.
     */
    public Object getItem(String key) {
        // Session calls throw IllegalStateException once the session is invalidated; this applies
        // to every method here.
        return _httpSession.getAttribute(ContextUtils.resolveKey(
                KEY_PREFIX, key));
    }

    /**
     * Get the array of keys.
     * 
     * @return the array of keys.
     */
    public String[] getKeys() {
        // Lists every session attribute name as stored, including ones set by other code and
        // prefixed names from setItem.
        Enumeration enumeration = _httpSession.getAttributeNames();
        List attrs = new ArrayList();

        while (enumeration.hasMoreElements()) {
            attrs.add(enumeration.nextElement());
        }
        
        return (String[]) attrs.toArray(new String[attrs.size()]);
    }

    /**
     * Remove all items from session context.
     */
    public void removeAll() {
        // Names are copied first so that removal does not disturb the enumeration. Every session
        // attribute is removed, not only prefixed items.
        String[] attrs = getKeys();
        
        for (int i = 0, size = attrs.length; i < size; i++) {
            _httpSession.removeAttribute(attrs[i]);
        }
    }

    /**
     * Remove the item at the specified key.
     * 
     * @param key the key to remove.
     */
    public void removeItem(String key) {
        _httpSession.removeAttribute(ContextUtils.resolveKey(
                KEY_PREFIX, key));
    }

    /**
     * Set the item on the session context.
     * 
     * @param key the key to assign to the object.
     * @param item the item to set.
     */
    public void setItem(String key, Object item) {
        // Session attributes must be serializable if the container persists or replicates
        // sessions.
        _httpSession.setAttribute(ContextUtils.resolveKey(KEY_PREFIX, key), item);
    }
}
