package com.melverio.multiterm.infrastructure.web.context;

import com.melverio.multiterm.infrastructure.core.context.ContextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletContext;

/**
 * Default implementation of HTTP global context.
 */
public class DefaultHttpGlobalContext implements HttpGlobalContext {

    // -- Static fields
    
    /**
     * Key prefix to apply to all set/get item calls.
     */
    private static final String KEY_PREFIX = 
        DefaultHttpGlobalContext.class.getName();

    /**
     * Servlet context attribute holding the keys of the items set through setItem.
     */
    private static final String ITEM_KEYS = KEY_PREFIX + ".itemKeys";
    
    // -- Fields
    private ServletContext _servletContext;

    // -- Constructors

    /**
     * Constructor.
     * 
     * @param servletContext the encapsulated servlet context.
     */
    public DefaultHttpGlobalContext(ServletContext servletContext) {
        _servletContext = servletContext;
    }

    // -- Public methods

    /**
     * Get the value of a item at the specified key.
     * 
     * @param key the key to find the value for.
     * @return the corresponding value of the item.
     */
    public Object getItem(String key) {
        // Keys are combined with the class name prefix, so items from the session and request
        // contexts never share a name with these.
        return _servletContext.getAttribute(ContextUtils.resolveKey(
                KEY_PREFIX, key));
    }

    /**
     * Return the list of keys.
     * 
     * @return the list of keys.
     */
    public String[] getKeys() {
        // Lists every servlet context attribute name as stored, including ones not set through
        // setItem. Prefixed names cannot be passed back to getItem unchanged.
        Enumeration enumeration = _servletContext.getAttributeNames();
        List attrs = new ArrayList();

        while (enumeration.hasMoreElements()) {
            attrs.add(enumeration.nextElement());
        }

        return (String[]) attrs.toArray(new String[attrs.size()]);
    }

    /**
     * Get the absolute path to the file.
     * 
     * @param path the path
     * @return the absolute path.
     */
    public String getRealPath(String path) {
        // Returns null when the container cannot map the path to a file, for example when the
        // application runs from an unpacked archive.
        return _servletContext.getRealPath(path);
    }

    /**
     * Get the servlet context object.
     * 
     * @return the servlet context object
     */
    public ServletContext getServletContext() {
        return _servletContext;
    }

    /**
     * Remove all the items from the global context.
     */
    public void removeAll() {
        // Keys are copied first so that removing items does not disturb the iteration. Only the
        // items set through setItem are removed, not attributes set by the container or other code.
        String[] attrs = (String[]) itemKeys().toArray(new String[0]);
        int size = attrs.length;

        for (int i = 0; i < size; i++) {
            removeItem(attrs[i]);
        }
    }

    /**
     * Remove the item from the global context at the specified key.
     * 
     * @param key the key of the item to remove.
     */
    public void removeItem(String key) {
        _servletContext.removeAttribute(ContextUtils.resolveKey(
                KEY_PREFIX, key));
        itemKeys().remove(key);
    }

    /**
     * Put an item into the global context at the specified key.
     * 
     * @param key the key to specify.
     * @param item the item to add.
     */
    public void setItem(String key, Object item) {
        _servletContext.setAttribute(ContextUtils.resolveKey(KEY_PREFIX, key), item);
        itemKeys().add(key);
    }
    
    /**
     * Same result as getRealPath.
     */
    public String getAbsolutePath(String relativePath) {
        return _servletContext.getRealPath(relativePath); 
    }

    /**
     * The keys of the items set through setItem, kept on the servlet context, since a new
     * global context wraps it on every request.
     */
    private Set itemKeys() {
        synchronized (_servletContext) {
            Set keys = (Set) _servletContext.getAttribute(ITEM_KEYS);
            if (keys == null) {
                keys = Collections.synchronizedSet(new HashSet());
                _servletContext.setAttribute(ITEM_KEYS, keys);
            }
            return keys;
        }
    }
}
