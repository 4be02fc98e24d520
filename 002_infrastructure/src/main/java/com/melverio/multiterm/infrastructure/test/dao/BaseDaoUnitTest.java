/*
 * Base for data access tests that gets its Spring context from the shared locator under one fixed
 * factory name.
 */
package com.melverio.multiterm.infrastructure.test.dao;

import com.melverio.multiterm.infrastructure.test.ApplicationContextAwareTest;

import org.springframework.context.ApplicationContext;

/**
 * 数据访问对象单元测试的基类。
 */
public class BaseDaoUnitTest extends ApplicationContextAwareTest {
    /** Bean 工厂名称。 */
    public static final String DAO_UNIT_TEST_BEAN_FACTORY = "daoUnitTestApplicationContext";
    
    /**
     * 获取单元测试应用程序上下文。
     * 
     * @return 应用程序上下文
     */
    protected ApplicationContext getDaoUnitTestApplicationContext() {
        // Resolves the factory name daoUnitTestApplicationContext through the inherited locator
        // lookup.
        return getBeanFactory(DAO_UNIT_TEST_BEAN_FACTORY);
    }
}
