package com.melverio.multiterm.infrastructure.test.web.mvc.controller;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

/**
 * 用于会话缓存集成测试的基础类。
 * 
 */
public class SessionCacheControllerIntegrationTest extends DispatcherIntegrationTest {
    /** {@link HttpSession}的Mock对象 */
    private MockHttpSession _mockHttpSession;

    /**
     * 创建Mock {@link HttpServletRequest}： GET请求。
     * 
     * @return Mock HTTP请求
     */
    protected MockHttpServletRequest createMockGetHttpRequest() {
        return createMockHttpRequest("GET");
    }

    /**
     * 创建Mock {@link HttpServletRequest}： POST请求。
     * 
     * @return Mock HTTP请求
     */
    protected MockHttpServletRequest createMockPostHttpRequest() {
        return createMockHttpRequest("POST");
    }

    /**
     * 创建Mock {@link HttpServletRequest}： Http请求。
     * 
     * @param method
     *                方法名称
     * @return Mock HTTP请求
     */
    protected MockHttpServletRequest createMockHttpRequest(final String method) {
        // Every request built here uses the one cached session, so attributes set during one
        // request are visible to the next.
        return createMockHttpRequest(method, getMockHttpSession());
    }

    /**
     * 获取{@link HttpSession}的Mock对象。
     * 
     * @return {@link HttpSession}的Mock对象
     */
    protected MockHttpSession getMockHttpSession() {
        // Created on first use from the dispatcher servlet's servlet context, then reused for
        // every request made by this test object.
        if (_mockHttpSession == null) {
            _mockHttpSession = createMockHttpSession(getMockDispatcherServlet().getServletContext());
        }
        return _mockHttpSession;
    }
}
