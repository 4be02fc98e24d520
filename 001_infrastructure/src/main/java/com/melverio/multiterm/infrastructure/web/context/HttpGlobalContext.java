package com.melverio.multiterm.infrastructure.web.context;

import com.melverio.multiterm.infrastructure.core.context.GlobalContext;

import javax.servlet.ServletContext;

/**
 * HTTP global context interface that extends GlobalContext
 * and adds the method getServletContext().
 */
public interface HttpGlobalContext extends GlobalContext {

    /**
     * Get the servlet context.
     * 
     * @return the servlet context.
     */
    ServletContext getServletContext();
}
