package com.melverio.multiterm.infrastructure.mock.web.mvc;

import javax.servlet.ServletException;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * A DispatcherServlet over a mock servlet context, for dispatching requests in tests.
 * <p>
 * When the bean is initialised, the root web application context is built from the servlet
 * context's config locations, then the servlet itself is initialised with its own
 * contextConfigLocation.
 * </p>
 */
public class MockDispatcherServlet extends DispatcherServlet implements InitializingBean {
    private static final String SERVLET_NAME = "mockDispatcherServlet";

    private final MockServletContext _mockServletContext;

    public MockDispatcherServlet(final MockServletContext mockServletContext) {
        _mockServletContext = mockServletContext;
    }

    public void afterPropertiesSet() throws ServletException {
        new ContextLoader().initWebApplicationContext(_mockServletContext);
        init(new MockServletConfig(_mockServletContext, SERVLET_NAME));
    }
}
