/*
 * Base for unit tests that need one global context across several sessions. It creates that global
 * context lazily and keeps it in a field. Each new session context is then attached to it.
 */
package com.melverio.multiterm.infrastructure.test.mvc.controller;

import com.melverio.multiterm.infrastructure.mock.context.MockGlobalContext;
import com.melverio.multiterm.infrastructure.mock.context.MockSessionContext;
import com.melverio.multiterm.infrastructure.test.mvc.BaseMvcUnitTest;

/**
 * 涉及全局缓存的MVC单元测试的基类。
 * 
 */
public class GlobalCacheUnitTest extends BaseMvcUnitTest {
    /** {@link GlobalContext}的Mock对象。 */
    private MockGlobalContext _mockGlobalContext;

    /**
     * 获取{@link GlobalContext}的Mock对象。
     * 
     * @return {@link GlobalContext}的Mock对象。
     */
    protected MockGlobalContext getMockGlobalContext() {
        // A JUnit 3 test case gets a new instance for each test method, so this cached context
        // lasts for one test method.
        if (_mockGlobalContext == null) {
            _mockGlobalContext = createMockGlobalContext();
        }
        return _mockGlobalContext;
    }

    /**
     * 创建{@link SessionContext}的Mock对象
     * 
     * @return {@link SessionContext}的新Mock对象
     */
    protected MockSessionContext createMockSessionContext() {
        // Returns a new session on each call, and every such session shares the single cached
        // global context.
        return createMockSessionContext(getMockGlobalContext());
    }
}
