/*
 * Base for unit tests that need one session across several requests. It caches a session context
 * in a field, bound to the inherited cached global context. New request contexts are then built on
 * that session.
 */
package com.melverio.multiterm.infrastructure.test.mvc.controller;

import com.melverio.multiterm.infrastructure.mock.context.MockRequestContext;
import com.melverio.multiterm.infrastructure.mock.context.MockSessionContext;

/**
 * 涉及会话缓存的MVC单元测试的基类。
 * 
 */
public class SessionCacheUnitTest extends GlobalCacheUnitTest {
    /** {@link SessionContext}的Mock对象。 */
    private MockSessionContext _mockSessionContext;

    /**
     * 获取{@link SessionContext}的Mock对象。
     * 
     * @return {@link SessionContext}的Mock对象。
     */
    protected MockSessionContext getMockSessionContext() {
        if (_mockSessionContext == null) {
            // The session is built on getMockGlobalContext(), so the session and the global
            // context stay paired for the life of this instance.
            _mockSessionContext = createMockSessionContext(getMockGlobalContext());
        }
        return _mockSessionContext;
    }

    /**
     * 创建{@link RequestContext}的Mock对象。
     * 
     * @return {@link RequestContext}的Mock对象。
     */
    protected MockRequestContext createMockRequestContext() {
        // Returns a new request on each call, and every such request shares the single cached
        // session.
        return createMockRequestContext(getMockSessionContext());
    }
}
