/*
 * Request context for tests that takes all its behaviour from the default request context and adds
 * the mock request and mock context types, so test bases can build one from a session context.
 */
package com.melverio.multiterm.infrastructure.mock.context;

import com.melverio.multiterm.infrastructure.core.context.DefaultRequestContext;
import com.melverio.multiterm.infrastructure.core.context.SessionContext;

/**
 * 缺省的模拟请求上下文类。
 * 
 */
public class DefaultMockRequestContext extends DefaultRequestContext implements MockRequestContext {
    /**
     * 构造一个模拟请求上下文类实例。
     * 
     * @param sessionContext 会话上下文
     */
    public DefaultMockRequestContext(final SessionContext sessionContext) {
        // The session context goes straight to the parent constructor, which decides how it is
        // held and used.
        super(sessionContext);
    }
}
