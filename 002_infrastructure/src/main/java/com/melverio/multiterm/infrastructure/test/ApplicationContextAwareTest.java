/*
 * Base for tests that need Spring application contexts. It resolves them by name through one Bean
 * factory locator, held in a static field and shared by every test class that extends this one.
 * Subclasses add their own factory names and call getBeanFactory with them.
 */
package com.melverio.multiterm.infrastructure.test;

import junit.framework.TestCase;

import org.springframework.beans.factory.access.BeanFactoryLocator;
import org.springframework.beans.factory.access.SingletonBeanFactoryLocator;
import org.springframework.context.ApplicationContext;

/**
 * 给应用程序上下文感知的单元测试类。
 * 
 */
public class ApplicationContextAwareTest extends TestCase {
    /** 全局的Bean工厂定位器。 */
    public final static BeanFactoryLocator beanFactoryLocator = SingletonBeanFactoryLocator.getInstance();

    /** 引用应用程序上下文。 */
    public final static String REF_APPLICATION_CONTEXT = "refApplicationContext";

    /**
     * 通过全局的Bean工厂定位器获取bean工厂。
     * 
     * @param beanFactoryName
     *                bean工厂名称
     * @return ApplicationContext Bean工厂
     */
    protected ApplicationContext getBeanFactory(final String beanFactoryName) {
        // Looks up the named factory through the shared locator and casts it to
        // ApplicationContext. A name that the locator cannot resolve fails in the locator. A
        // factory that is not an ApplicationContext fails here with a ClassCastException.
        return (ApplicationContext) beanFactoryLocator.useBeanFactory(beanFactoryName).getFactory();
    }

    /**
     * 获取全局应用程序上下文。
     * 
     * @return ApplicationContext 全局应用程序上下文
     */
    protected ApplicationContext getRefApplicationContext() {
        // Passes the fixed name refApplicationContext to the same lookup.
        return getBeanFactory(REF_APPLICATION_CONTEXT);
    }
}
