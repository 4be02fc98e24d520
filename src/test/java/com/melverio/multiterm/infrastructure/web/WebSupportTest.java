/*
 * Tests the servlet-backed contexts, the session listener and two JSP tags with Spring's servlet
 * mocks. HttpContextManager builds request, session and global contexts whose items are stored as
 * attributes on the servlet request, session and servlet context, so new contexts over the same
 * objects see the same items; with synchronization on, the contexts come back as AOP proxies. The
 * tag test checks the HTML and URLs written to the response.
 */
package com.melverio.multiterm.infrastructure.web;

import static org.junit.Assert.*;

import com.melverio.multiterm.infrastructure.core.context.RequestContext;
import com.melverio.multiterm.infrastructure.core.context.SessionContext;
import com.melverio.multiterm.infrastructure.core.exception.MelverioRuntimeException;
import com.melverio.multiterm.infrastructure.web.context.DefaultHttpGlobalContext;
import com.melverio.multiterm.infrastructure.web.context.DefaultHttpRequestContext;
import com.melverio.multiterm.infrastructure.web.context.DefaultHttpSessionContext;
import com.melverio.multiterm.infrastructure.web.context.HttpContextManager;
import com.melverio.multiterm.infrastructure.web.mvc.view.tags.FormTag;
import com.melverio.multiterm.infrastructure.web.mvc.view.tags.FullUrlTag;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSessionEvent;

import org.junit.Test;
import org.springframework.aop.support.AopUtils;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class WebSupportTest {

    /**
     * Builds a fresh manager with the default HTTP context classes; only the synchronized flag
     * differs between calls, so a test can compare plain and proxied contexts.
     */
    static HttpContextManager manager(boolean synchronizedContexts) {
        HttpContextManager manager = new HttpContextManager();
        manager.setGlobalContextClass(DefaultHttpGlobalContext.class);
        manager.setSessionContextClass(DefaultHttpSessionContext.class);
        manager.setRequestContextClass(DefaultHttpRequestContext.class);
        manager.setSynchronized(synchronizedContexts);
        return manager;
    }

    @Test
    public void httpContextsLiveOnTheServletObjects() {
        MockServletContext servletContext = new MockServletContext();
        MockHttpSession session = new MockHttpSession(servletContext);
        MockHttpServletRequest request = new MockHttpServletRequest(servletContext);
        request.setSession(session);
        // These cookies are later read back through the context's cookie map.
        request.setCookies(new Cookie("JSESSIONID", "s1"), new Cookie("theme", "dark"));

        // Without synchronization the context is the plain object, not a proxy.
        RequestContext context = manager(false).createHttpRequestContext(request);
        assertFalse(AopUtils.isAopProxy(context));
        context.setItem("r", "1");
        context.getSessionContext().setItem("s", "2");
        ((SessionContext) context.getSessionContext()).getGlobalContext().setItem("g", "3");
        assertEquals("1", request.getAttribute("r"));
        assertEquals("2", session.getAttribute("s"));
        // A second manager over the same session reads "s" back, so the items live on the session
        // and not in a manager.
        assertEquals("2", manager(false).createHttpSessionContext(session).getItem("s"));
        assertEquals("3", manager(false).createHttpGlobalContext(servletContext).getItem("g"));
        servletContext.setAttribute("container", "state");
        // removeAll on a global context clears "g" but keeps "container", which was set on the
        // servlet context directly, so it does not wipe every servlet context attribute.
        manager(false).createHttpGlobalContext(servletContext).removeAll();
        assertNull(servletContext.getAttribute("g"));
        assertEquals("state", servletContext.getAttribute("container"));
        assertEquals("dark", context.getCookies().getCookie("theme").getValue());

        // With the flag on, both the request context and the session context it returns are AOP
        // proxies, and they still read the same request attributes.
        RequestContext synchronizedContext = manager(true).createHttpRequestContext(request);
        assertTrue(AopUtils.isAopProxy(synchronizedContext));
        assertTrue(AopUtils.isAopProxy(synchronizedContext.getSessionContext()));
        assertEquals("1", synchronizedContext.getItem("r"));

        try {
            // String has no constructor taking a servlet context, so the static factory throws;
            // the message holds the Class's toString, hence "class class java.lang.String".
            HttpContextManager.createHttpGlobalContext(String.class, servletContext);
            fail("String has no servlet context constructor");
        } catch (MelverioRuntimeException e) {
            assertEquals("The context class class java.lang.String has no suitable public constructor.", e.getMessage());
        }
    }

    @Test
    public void sessionListenerCallsItsHooks() {
        final List calls = new ArrayList();
        // The anonymous subclass records each hook call with the session id, so the order of the
        // calls can be checked.
        SessionListener listener = new SessionListener() {
            protected void onSessionCreated(HttpSessionEvent event) {
                calls.add("created " + event.getSession().getId());
            }

            protected void onSessionDestroyed(HttpSessionEvent event) {
                calls.add("destroyed " + event.getSession().getId());
            }
        };
        // A session with no servlet context and the fixed id "s1".
        MockHttpSession session = new MockHttpSession(null, "s1");
        listener.sessionCreated(new HttpSessionEvent(session));
        listener.sessionDestroyed(new HttpSessionEvent(session));
        // Each of sessionCreated and sessionDestroyed calls its hook once, in the order of the
        // events.
        assertEquals("[created s1, destroyed s1]", calls.toString());
    }

    @Test
    public void tagsResolveAgainstTheApplication() throws Exception {
        // Spring's mock request defaults to the scheme http and the server name localhost; port
        // 8080 is not the http default 80, so the full URL must keep ":8080".
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setContextPath("/app");
        request.setServerPort(8080);
        MockHttpServletResponse response = new MockHttpServletResponse();
        MockPageContext page = new MockPageContext(new MockServletContext(), request, response);

        // The form tag writes a post form and puts the context path before the action: "/save.do"
        // becomes "/app/save.do".
        FormTag form = new FormTag();
        form.setPageContext(page);
        form.setAction("/save.do");
        form.doStartTag();
        form.doEndTag();
        FullUrlTag url = new FullUrlTag();
        url.setPageContext(page);
        url.setUrl("/entry.do");
        url.doStartTag();
        assertEquals("<form method=\"post\" action=\"/app/save.do\"></form>http://localhost:8080/app/entry.do",
            response.getContentAsString());
    }
}
