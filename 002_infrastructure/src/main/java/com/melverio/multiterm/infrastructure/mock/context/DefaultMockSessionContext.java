/*
 * Session context for tests that takes all its behaviour from the default session context and adds
 * the mock session and mock context types, so test bases can build one from a global context.
 */
package com.melverio.multiterm.infrastructure.mock.context;

import com.melverio.multiterm.infrastructure.core.context.DefaultSessionContext;
import com.melverio.multiterm.infrastructure.core.context.GlobalContext;

/**
 * 缺省的模拟会话上下文类。
 * 
 */
public class DefaultMockSessionContext extends DefaultSessionContext implements MockSessionContext {
    /**
     * 构造一个模拟会话上下文类实例。
     * 
     * @param globalContext 全局上下文
     */
    public DefaultMockSessionContext(final GlobalContext globalContext) {
        // The global context goes straight to the parent constructor, which decides how it is held
        // and used.
        super(globalContext);
    }
}
