package com.melverio.multiterm.infrastructure.web;

import com.melverio.multiterm.infrastructure.core.util.LocMessageUtils;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Simple implementation of a HTTP Session listener
 * providing pluggable created and destroy session
 * functionality.
 */
public class SessionListener implements HttpSessionListener {

    // -- Fields
    
    private static final Log _logger = LogFactory.getLog(SessionListener.class);
    
    // -- Public methods
    
    /**
     * On session creation.
     * 
     * @param event the session event.
     */
    public void sessionCreated(HttpSessionEvent event) {
        // The guard avoids building the localized text when info logging is off.
        if (_logger.isInfoEnabled()) {
            _logger.info(LocMessageUtils.getLogText(
                    SessionListener.class, "Session.1", null));
        }
        // The message is logged before the hook, so it appears even if a subclass hook throws.
        onSessionCreated(event);
    }
    
    /**
     * On session destroyed.
     * 
     * @param event the HTTP session event.
     */
    public void sessionDestroyed(HttpSessionEvent event) {
        if (_logger.isInfoEnabled()) {
            _logger.info(LocMessageUtils.getLogText(
                    SessionListener.class, "Session.2", null));
        }
        onSessionDestroyed(event);
    }
    
    
    // -- Protected methods
    
    /**
     * Intended for subclasses to handle on session created.
     * 
     * @param event the session event.
     */
    protected void onSessionCreated(HttpSessionEvent event) {}

    /**
     * Intended for subclasses to handle on session destroyed.
     * 
     * @param event the HTTP session event.
     */
    protected void onSessionDestroyed(HttpSessionEvent event) {}
}
