package com.melverio.multiterm.infrastructure.web.context;

import com.melverio.multiterm.infrastructure.core.context.Context;
import com.melverio.multiterm.infrastructure.core.context.GlobalContext;
import com.melverio.multiterm.infrastructure.core.context.RequestContext;
import com.melverio.multiterm.infrastructure.core.context.SessionContext;
import com.melverio.multiterm.infrastructure.core.exception.MelverioRuntimeException;
import com.melverio.multiterm.infrastructure.mvc.SynchronizedContextUtils;
import com.melverio.multiterm.infrastructure.web.Constants;

import java.lang.reflect.Constructor;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.beans.BeanUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Context manager helper class that creates contexts
 * based off of HTTP requests and such. This isnt a
 * traditional factory because the factory needs to
 * provide more than one object creation.
 */

public class HttpContextManager {

    // -- Fields
    private Class _globalContextClass;
    /**
     * All three class properties must be set before the instance methods are called; a null class
     * makes getConstructor throw NullPointerException.
     */
    private Class _requestContextClass;
    private Class _sessionContextClass;
    private boolean _synchronized;

    // -- Static methods

    /**
     * Get the singleton HTTP context manager.
     * 
     * @param request the servlet request
     * @return the HttpContextManager instance.
     */
    public static final HttpContextManager getInstance(
            HttpServletRequest request) {
        // getSession() creates a session when the request has none.
        return getInstance(request.getSession().getServletContext());
    }

    /**
     * Get the singleton HTTP context manager.
     * 
     * @param servletContext the context of the servlet
     * @return the instance of the context manager.
     */
    public static final HttpContextManager getInstance(
            ServletContext servletContext) {

        // Requires a root web application context; getWebApplicationContext returns null without
        // one.
        return (HttpContextManager) WebApplicationContextUtils
                .getWebApplicationContext(servletContext).getBean(Constants.HTTP_CONTEXT_MANAGER);
    }

    // -- Public methods

    /**
     * Get the class of the HttpGlobalContext.
     * 
     * @return the global context class.
     */
    public Class getGlobalContextClass() {
        return _globalContextClass;
    }

    /**
     * Get an instance of HttpGlobalContext.
     * 
     * @param globalContextClass the HttpGlobalContext class to instantiate.
     * @param servletContext the servlet context object.
     * @return the HTTP global context.
     */
    public static final HttpGlobalContext createHttpGlobalContext(
            Class globalContextClass, ServletContext servletContext) {
        Object[] args = new Object[] { servletContext };
        // The class needs a public constructor taking exactly one ServletContext.
        Constructor ctor = getConstructor(globalContextClass,
                new Class[] { ServletContext.class });

        // Exceptions thrown by the constructor come back wrapped by BeanUtils as
        // BeanInstantiationException.
        return (HttpGlobalContext) BeanUtils.instantiateClass(ctor, args);
    }

    public HttpGlobalContext createHttpGlobalContext(
            ServletContext servletContext) {
        // A new global context wrapper is built on every call and is not cached.
        GlobalContext globalContext = createHttpGlobalContext(
                _globalContextClass, servletContext);
        return (HttpGlobalContext) synchronizedContext(globalContext);

    }

    /**
     * Get an instance of HttpRequestContext.
     * 
     * @param requestContextClass the class of HttpRequestContext.
     * @param httpRequest the HTTP servlet requst
     * @param httpSessionContext the HTTP session context.
     * @return the HTTP request context.
     */
    public static final HttpRequestContext createHttpRequestContext(
            Class requestContextClass, HttpServletRequest httpRequest,
            HttpSessionContext httpSessionContext) {
        Object[] args = new Object[] { httpRequest, httpSessionContext };
        Constructor ctor = getConstructor(requestContextClass, new Class[] {
                HttpServletRequest.class, HttpSessionContext.class });

        return (HttpRequestContext) BeanUtils.instantiateClass(ctor, args);
    }

    /**
     * Get an instance of HttpRequestContext.
     * 
     * @param httpRequest the HTTP servlet requst
     * @return the HTTP request context.
     */
    public HttpRequestContext createHttpRequestContext(
            HttpServletRequest httpRequest) {
        // Builds the chain global, then session, then request. Each call builds a new wrapper for
        // all three over the same container objects.
        HttpSessionContext httpSessionContext = createHttpSessionContext(httpRequest
                .getSession());
        RequestContext requestContext = createHttpRequestContext(
                _requestContextClass, httpRequest, httpSessionContext);
        // When synchronized, the request context and the session context inside it are wrapped
        // separately.
        return (HttpRequestContext) synchronizedContext(requestContext);

    }

    /**
     * Get an instance of HttpSessionCOntext.
     * 
     * @param sessionContextClass the HttpSessionContextClass.
     * @param httpSession the HTTP session
     * @param httpGlobalContext the global context.
     * @return the session context instance.
     */
    public static final HttpSessionContext createHttpSessionContext(
            Class sessionContextClass, HttpSession httpSession,
            HttpGlobalContext httpGlobalContext) {
        Object[] args = new Object[] { httpSession, httpGlobalContext };
        Constructor ctor = getConstructor(sessionContextClass, new Class[] {
                HttpSession.class, HttpGlobalContext.class });

        return (HttpSessionContext) BeanUtils.instantiateClass(ctor, args);
    }

    /**
     * Get an instance of HttpSessionCOntext.
     * 
     * @param httpSession the HTTP session
     * @return the session context instance.
     */
    public HttpSessionContext createHttpSessionContext(HttpSession httpSession) {
        // The global context comes from the servlet context of the session, not from a shared
        // instance.
        SessionContext sessionContext = createHttpSessionContext(
                _sessionContextClass, httpSession,
                createHttpGlobalContext(httpSession.getServletContext()));
        return (HttpSessionContext) synchronizedContext(sessionContext);
    }

    /**
     * Callers cast the result back, so a synchronized wrapper must implement the same Http context
     * interface as the context it wraps.
     */
    private Context synchronizedContext(Context context) {
        if (isSynchronized()) {
            return SynchronizedContextUtils.getSynchronizedContext(context);
        }
        return context;
    }

    /**
     * Get the class of the HttpRequestContext.
     * 
     * @return the class object.
     */
    public Class getRequestContextClass() {
        return _requestContextClass;
    }

    /**
     * Get the class of the HttpSessionContext.
     * 
     * @return the class object.
     */
    public Class getSessionContextClass() {
        return _sessionContextClass;
    }

    /**
     * Get a flag indicating whether the context is synchronized.
     * 
     * @return the synchronized flag.
     */
    public boolean isSynchronized() {
        return _synchronized;
    }

    // -- Bean property setter methods

    /**
     * Set the class of HttpGlobalContext to use.
     * 
     * @param globalContextClass
     */
    public void setGlobalContextClass(Class globalContextClass) {
        _globalContextClass = globalContextClass;
    }

    /**
     * Set the class of HttpRequestContext to use.
     * 
     * @param requestContextClass
     */
    public void setRequestContextClass(Class requestContextClass) {
        _requestContextClass = requestContextClass;
    }

    /**
     * Set the class of HttpSessionContext to use.
     * 
     * @param sessionContextClass
     */
    public void setSessionContextClass(Class sessionContextClass) {
        _sessionContextClass = sessionContextClass;
    }

    /**
     * Set synchronized property.
     * 
     * @param synchronizedValue
     */
    public void setSynchronized(boolean synchronizedValue) {
        _synchronized = synchronizedValue;
    }

    /**
     * Only public constructors with exactly these parameter types are found; subtypes of the
     * parameters do not match.
     */
    private static Constructor getConstructor(Class targetClass, Class[] args) {
        try {
            return targetClass.getConstructor(args);
        } catch (SecurityException e) {
            // Both failures use key "ContextManager.0" with the class name, so they read the same
            // in logs.
            throw new MelverioRuntimeException("ContextManager.0",
                    targetClass.toString(), e, false);
        } catch (NoSuchMethodException e) {
            throw new MelverioRuntimeException("ContextManager.0",
                    targetClass.toString(), e, false);
        }
    }
}
