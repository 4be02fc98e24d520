/*
 * Base for controller unit tests. It resolves the MVC unit-test Spring context by name and
 * provides factory methods for the three mock context levels. Each level is built from the one
 * above it, so they must be created in this order: global, then session, then request. Every
 * factory call returns a new instance. Subclasses can override one factory to swap its
 * implementation, and the callers keep working.
 */
package com.melverio.multiterm.infrastructure.test.mvc;

import com.melverio.multiterm.infrastructure.mock.context.DefaultMockGlobalContext;
import com.melverio.multiterm.infrastructure.mock.context.DefaultMockRequestContext;
import com.melverio.multiterm.infrastructure.mock.context.DefaultMockSessionContext;
import com.melverio.multiterm.infrastructure.mock.context.MockGlobalContext;
import com.melverio.multiterm.infrastructure.mock.context.MockRequestContext;
import com.melverio.multiterm.infrastructure.mock.context.MockSessionContext;
import com.melverio.multiterm.infrastructure.test.ApplicationContextAwareTest;

import org.springframework.context.ApplicationContext;

/**
 * 用于MVC控制器单元测试的基类。
 * 
 */
public class BaseMvcUnitTest extends ApplicationContextAwareTest {
    /** Bean 工厂名称。 */
    public static final String MVC_UNIT_TEST_BEAN_FACTORY = "mvcUnitTestApplicationContext";

    /**
     * 获取MVC单元测试应用程序上下文。
     * 
     * @return 应用程序上下文
     */
    protected ApplicationContext getUnitTestApplicationContext() {
        // Resolves the factory name mvcUnitTestApplicationContext through the inherited locator
        // lookup.
        return getBeanFactory(MVC_UNIT_TEST_BEAN_FACTORY);
    }

    /**
     * 创建{@link MockGlobalContext}
     * 
     * @return Mock全局模块上下文
     */
    protected MockGlobalContext createMockGlobalContext() {
        // Returns a new global context on every call and caches nothing.
        return new DefaultMockGlobalContext();
    }

    /**
     * 创建{@link MockRequestContext}
     * 
     * @param sessionContext 会话模块上下文
     * @return Mock请求模块上下文
     */
    protected MockRequestContext createMockRequestContext(final MockSessionContext sessionContext) {
        // Returns a new request context bound to the given session, so two calls with one session
        // share that session's state.
        return new DefaultMockRequestContext(sessionContext);
    }

    /**
     * 创建{@link SessionContext}
     * 
     * @param globalContext 全局模块上下文
     * @return Mock会话模块上下文
     */
    protected MockSessionContext createMockSessionContext(final MockGlobalContext globalContext) {
        // Returns a new session context bound to the given global context.
        return new DefaultMockSessionContext(globalContext);
    }
}
