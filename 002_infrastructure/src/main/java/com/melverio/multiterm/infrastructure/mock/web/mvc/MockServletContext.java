package com.melverio.multiterm.infrastructure.mock.web.mvc;

import org.springframework.core.io.ResourceLoader;
import org.springframework.web.context.ContextLoader;

/**
 * 模拟实现{@link javax.servlet.ServletContext}。
 * <p>
 * 本模拟类增加了 setConfigLocations 和 getConfigLocations 方法，用于存取初始参数 contextConfigLocation。
 * </p>
 * 
 */
@SuppressWarnings("unchecked")
public class MockServletContext extends org.springframework.mock.web.MockServletContext {
    /**
     * 构造一个模拟Servlet上下文类实例。
     */
    public MockServletContext() {
        super();
    }

    /**
     * 构造一个模拟Servlet上下文类实例。
     * 
     * @param resourceBasePath
     *            资源基础路径
     */
    public MockServletContext(final String resourceBasePath) {
        super(resourceBasePath);
    }

    /**
     * 构造一个模拟Servlet上下文类实例。
     * 
     * @param resourceBasePath
     *            资源基础路径
     * @param resourceLoader
     *            资源加载器
     */
    public MockServletContext(final String resourceBasePath, final ResourceLoader resourceLoader) {
        super(resourceBasePath, resourceLoader);
    }

    /**
     * 获取配置位置。
     * 
     * @return 配置位置
     */
    public String getConfigLocations() {
        // Reads the contextConfigLocation init parameter, so this returns null until
        // setConfigLocations or another addInitParameter call has set it.
        return super.getInitParameter(ContextLoader.CONFIG_LOCATION_PARAM);
    }

    /**
     * 设置配置位置。
     * 
     * @param configLocations
     *            配置位置
     */
    public void setConfigLocations(final String configLocations) {
        // Writes under the same key the getter reads; a later call replaces the earlier value
        // rather than appending to it.
        super.addInitParameter(ContextLoader.CONFIG_LOCATION_PARAM, configLocations);
    }
}
