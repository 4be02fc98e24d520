/*
 * Serializes intercepted calls by holding the target object's monitor for the whole call, logging
 * the target class and method name at debug level before proceeding.
 */
package com.melverio.multiterm.infrastructure.aop;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Synchronizes access to a target component.
 */
public class ConcurrencyInterceptor implements MethodInterceptor {
  /** The logger. */
  private static final Log _logger = LogFactory.getLog(ConcurrencyInterceptor.class);

  /** {@inheritDoc} */
  public Object invoke(final MethodInvocation methodInvocation) throws Throwable {
    // Locking the target rather than the proxy makes all proxies over one target share one
    // monitor, released even when proceed throws.
    synchronized (methodInvocation.getThis()) {
      if (_logger.isDebugEnabled()) {
        _logger.debug(new StringBuilder("Synchronization applied for ").
            append("method [").append(methodInvocation.getThis().getClass().getName()).
            append(".").append(methodInvocation.getMethod().getName()).append("]").toString());
      }
  
      return methodInvocation.proceed();
    }
  }
}
