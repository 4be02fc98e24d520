package com.melverio.multiterm.infrastructure.web;

import com.melverio.multiterm.infrastructure.core.util.LocMessageUtils;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Subclasses override the empty onSession hooks, not the event methods, so the info line is always
 * logged before any subclass work.
 */
public class SessionListener implements HttpSessionListener
{
    private static final Log _logger = LogFactory.getLog(SessionListener.class);
    
    

    public void sessionCreated(HttpSessionEvent event)
    {
        // The guard skips building the localized message when info logging is off.
        if (_logger.isInfoEnabled())
            _logger.info(LocMessageUtils.getLogText(this.getClass(), "Session.1", null));
        onSessionCreated(event);
    }

    public void sessionDestroyed(HttpSessionEvent event)
    {
        if (_logger.isInfoEnabled())
            _logger.info(LocMessageUtils.getLogText(this.getClass(), "Session.2", null));
        onSessionDestroyed(event);
    }

    protected void onSessionCreated(HttpSessionEvent event)
    {
    }

    protected void onSessionDestroyed(HttpSessionEvent event)
    {
    }
    
}
