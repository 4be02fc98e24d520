/*
 * Base for MVC integration tests. It resolves the web integration Spring context by name and
 * fetches a dispatcher servlet bean from it. It also builds Spring mock HTTP sessions, requests
 * and responses. A session is normally created from a servlet context first, and requests are then
 * built on that session. This makes the request and the session report the same servlet context.
 */
package com.melverio.multiterm.infrastructure.test.web.mvc;

import com.melverio.multiterm.infrastructure.mock.web.mvc.MockDispatcherServlet;
import com.melverio.multiterm.infrastructure.test.ApplicationContextAwareTest;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * MVC的基础类。
 * 
 */
public class BaseMvcIntegrationTest extends ApplicationContextAwareTest {
    /** Bean 工厂名称。 */
    public static final String MVC_WEB_INTEGRATION_TEST_BEAN_FACTORY = "mvcWebIntegrationTestApplicationContext";

    /** Mock DispatcherServlet{@link DispatcherServlet}的Bean名称 */
    public static final String MOCK_DISPATCHER_SERVLET = "mockDispatcherServlet";

    /**
     * 创建Mock {@link HttpServletRequest}。
     * 
     * @param method
     *                方法名称
     * @param httpSession
     *                HTTP会话
     * @return Mock HTTP请求
     */
    protected MockHttpServletRequest createMockHttpRequest(final String method, final HttpSession httpSession) {
        // The request is built on the session's servlet context, so httpSession must not be null.
        // A null session fails on this line before the method is set.
        final MockHttpServletRequest mockHttpRequest = new MockHttpServletRequest(httpSession.getServletContext());
        mockHttpRequest.setMethod(method);
        // Attaches the given session to the request, so the request returns it instead of creating
        // a new session.
        mockHttpRequest.setSession(httpSession);
        return mockHttpRequest;
    }

    /**
     * 创建Mock{@link HttpServletResponse}。
     * 
     * @return Mock HTTP响应
     */
    protected MockHttpServletResponse createMockHttpResponse() {
        // Returns a new empty response on each call.
        return new MockHttpServletResponse();
    }

    /**
     * 创建{@link HttpSession}的Mock对象。
     * 
     * @param servletContext
     *                Servlet上下文
     * @return {@link HttpSession}的Mock对象
     */
    protected MockHttpSession createMockHttpSession(final ServletContext servletContext) {
        // Returns a new session on each call. The caller must keep it if it wants later requests
        // to share it.
        return new MockHttpSession(servletContext);
    }

    /**
     * 获取Mock DispatcherServlet{@link DispatcherServlet}。
     * 
     * @return Mock DispatcherServlet{@link DispatcherServlet}
     */
    protected MockDispatcherServlet getMockDispatcherServlet() {
        // Looks up the bean named mockDispatcherServlet in the integration context on every call.
        // A missing bean fails in getBean, and a bean of another type fails the cast.
        return (MockDispatcherServlet) getWebIntegrationTestApplicationContext().getBean(MOCK_DISPATCHER_SERVLET);
    }

    /**
     * 获取Web集成测试应用程序上下文。
     * 
     * @return 应用程序上下文
     */
    protected ApplicationContext getWebIntegrationTestApplicationContext() {
        // Resolves the factory name mvcWebIntegrationTestApplicationContext through the inherited
        // locator lookup.
        return getBeanFactory(MVC_WEB_INTEGRATION_TEST_BEAN_FACTORY);
    }
}
