package com.melverio.multiterm.infrastructure.mvc;

import com.melverio.multiterm.infrastructure.aop.ConcurrencyInterceptor;
import com.melverio.multiterm.infrastructure.aop.ContextAdvisor;
import com.melverio.multiterm.infrastructure.core.context.Context;
import com.melverio.multiterm.infrastructure.core.context.GlobalContext;
import com.melverio.multiterm.infrastructure.core.context.RequestContext;
import com.melverio.multiterm.infrastructure.core.context.SessionContext;

import org.springframework.aop.framework.ProxyFactory;

/**
 * Context utilities.
 */
public class SynchronizedContextUtils {
  /**
   * Returns a synchronized global context.
   * 
   * @param globalContext
   *        the global context.
   */
  public static final GlobalContext getSynchronizedGlobalContext(final GlobalContext globalContext) {
    return (GlobalContext) getSynchronizedContext(globalContext);
  }

  /**
   * Returns a synchronized request context.
   * 
   * @param requestContext
   *        the request context.
   */
  public static final RequestContext getSynchronizedRequestContext(final RequestContext requestContext) {
    return (RequestContext) getSynchronizedContext(requestContext);
  }

  /**
   * Returns a synchronized session context.
   * 
   * @param sessionContext
   *        the session context.
   */
  public static final SessionContext getSynchronizedSessionContext(final SessionContext sessionContext) {
    return (SessionContext) getSynchronizedContext(sessionContext);
  }

  /**
   * Returns a synchronized context.
   * 
   * @param context
   *        the context.
   */
  public static final Context getSynchronizedContext(final Context context) {
    // The proxy wraps this instance. Only calls made through the returned proxy take the lock, and
    // calls made directly on the instance bypass it.
    ProxyFactory proxyFactory = new ProxyFactory(context);
    // Every call builds a new interceptor, but the lock is the target instance. Two proxies over
    // the same context therefore still exclude each other.
    proxyFactory.addAdvisor(new ContextAdvisor(new ConcurrencyInterceptor()));
    return (Context) proxyFactory.getProxy();
  }
}
