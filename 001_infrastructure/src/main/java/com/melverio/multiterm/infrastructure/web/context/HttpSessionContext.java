package com.melverio.multiterm.infrastructure.web.context;

import com.melverio.multiterm.infrastructure.core.context.SessionContext;

import javax.servlet.http.HttpSession;

/**
 * HTTP session context interface that extends SessionContext
 * and adds the getHttpSession() method.
 */
public interface HttpSessionContext extends SessionContext {

    /**
     * Get the HTTP session.
     * 
     * @return the encapsulated HttpSession.
     */
    HttpSession getHttpSession();
}
