package com.melverio.multiterm.infrastructure.aop;

import com.melverio.multiterm.infrastructure.core.context.Context;

import java.lang.reflect.Method;

import org.aopalliance.aop.Advice;
import org.springframework.aop.support.StaticMethodMatcherPointcutAdvisor;

/**
 * Context pointcut advisor.
 */
public class ContextAdvisor extends StaticMethodMatcherPointcutAdvisor {
  /**
   * Creates a new context advisor.
   */
  public ContextAdvisor() {
    super();
  }

  /**
   * Creates a new context advisor.
   * 
   * @param advice
   *        the method interceptor.
   */
  public ContextAdvisor(final Advice advice) {
    super(advice);
  }

  /**
   * {@inheritDoc}
   */
  public boolean matches(final Method method, final Class targetClass) {
    // This checks the declaring class, not the target class. Only methods declared by Context or a
    // subtype are advised, so Object methods such as toString run unlocked.
    return Context.class.isAssignableFrom(method.getDeclaringClass());
  }
}
