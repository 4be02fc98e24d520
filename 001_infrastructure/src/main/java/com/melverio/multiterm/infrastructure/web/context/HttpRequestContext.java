package com.melverio.multiterm.infrastructure.web.context;

import com.melverio.multiterm.infrastructure.core.context.RequestContext;

import javax.servlet.http.HttpServletRequest;

/**
 * HTTP request context interface. Extend RequestContext
 * and adds the method getHttpRequest().
 */
public interface HttpRequestContext extends RequestContext {

    /**
     * Get the HTTP request.
     * 
     * @return the encapsulated HttpServletRequest.
     */
    HttpServletRequest getHttpRequest();
}
