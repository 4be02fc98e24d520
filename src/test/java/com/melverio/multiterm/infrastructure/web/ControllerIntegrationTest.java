/*
 * Sends requests through the base class's mock dispatcher servlet to the controller beans for the
 * plain, command, form, advanced-form, navigation and multi-action strategies, then checks the
 * forwarded view and the request attributes. The navigation test depends on state that one request
 * leaves in the base class's mock session for the requests after it.
 */
package com.melverio.multiterm.infrastructure.web;

import com.melverio.multiterm.infrastructure.mvc.model.NavigationState;
import com.melverio.multiterm.infrastructure.test.web.mvc.controller.SessionCacheControllerIntegrationTest;

import java.util.Enumeration;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.validation.BindingResult;

/**
 * The controller jobs, dispatched through the mock dispatcher servlet over one session.
 */
public class ControllerIntegrationTest extends SessionCacheControllerIntegrationTest {

    /**
     * Keep the last request and response so a test can read attributes and the forwarded URL after
     * dispatch returns.
     */
    private MockHttpServletRequest _request;
    private MockHttpServletResponse _response;

    /**
     * Sets both the request URI and the servlet path to the given path, so path-based mapping sees
     * it; parameters come as name and value pairs, so an odd count fails on parameters[i + 1].
     * Each call gets a fresh response.
     */
    private MockHttpServletResponse dispatch(MockHttpServletRequest request, String uri, String... parameters) throws Exception {
        request.setRequestURI(uri);
        request.setServletPath(uri);
        for (int i = 0; i < parameters.length; i += 2) {
            request.addParameter(parameters[i], parameters[i + 1]);
        }
        _request = request;
        _response = createMockHttpResponse();
        getMockDispatcherServlet().service(request, _response);
        return _response;
    }

    /**
     * Finds the navigation state by its type, not by an attribute name: the first NavigationState
     * among the session attributes, or null if there is none.
     */
    private NavigationState navigationState() {
        Enumeration names = getMockHttpSession().getAttributeNames();
        while (names.hasMoreElements()) {
            Object value = getMockHttpSession().getAttribute((String) names.nextElement());
            if (value instanceof NavigationState) return (NavigationState) value;
        }
        return null;
    }

    public void testPlainControllerHandsTheRequestToItsStrategy() throws Exception {
        assertEquals("plain", dispatch(createMockGetHttpRequest(), "/plain.do", "user", "anna").getForwardedUrl());
        assertEquals("anna", _request.getAttribute("user"));
    }

    public void testCommandControllerBindsTheCommand() throws Exception {
        dispatch(createMockPostHttpRequest(), "/command.do", "name", "dog");
        assertEquals("saved", _response.getForwardedUrl());
        assertEquals("dog", _request.getAttribute("saved"));
    }

    /**
     * A GET only shows the form; a POST with an empty name reaches the strategy, which reports a
     * global error, and the form view comes back with the binding result stored under "command".
     */
    public void testFormControllerShowsTheFormAndReportsStrategyErrors() throws Exception {
        assertEquals("form", dispatch(createMockGetHttpRequest(), "/form.do").getForwardedUrl());
        dispatch(createMockPostHttpRequest(), "/form.do", "name", "");
        assertEquals("form", _response.getForwardedUrl());
        BindingResult errors = (BindingResult) _request.getAttribute(BindingResult.MODEL_KEY_PREFIX + "command");
        assertEquals("Server error:", errors.getGlobalError().getDefaultMessage());
        // In the same session a valid name then passes and the command is saved.
        dispatch(createMockPostHttpRequest(), "/form.do", "name", "cat");
        assertEquals("cat", _request.getAttribute("saved"));
    }

    public void testAdvancedFormControllerPicksTheMethodOfTheButton() throws Exception {
        // The "delete" parameter picks the strategy's handleDelete method, which receives the
        // bound command.
        dispatch(createMockPostHttpRequest(), "/advanced.do", "name", "cat", "delete", "Delete");
        assertEquals("deleted", _response.getForwardedUrl());
        assertEquals("cat", _request.getAttribute("deleted"));
        // without a known button the strategy's default request answers, with no view of its own
        assertEquals("advanced", dispatch(createMockPostHttpRequest(), "/advanced.do", "name", "cat").getForwardedUrl());
    }

    public void testMenuNavigationKeepsItsStateInTheSession() throws Exception {
        // The menu item id selects an entry whose URL and bean name are kept in the session's
        // navigation state while the main view is shown.
        assertEquals("main", dispatch(createMockGetHttpRequest(), "/navigate.do", "id", "formMenuItem").getForwardedUrl());
        assertEquals("/form.do", navigationState().getSelectionUrl());
        assertEquals("formMenuItem", navigationState().getSelectionMenuItemBean());

        assertEquals("main", dispatch(createMockGetHttpRequest(), "/saving.do", "user", "bob").getForwardedUrl());
        assertEquals("/saved.do", navigationState().getSelectionUrl());
        // Without a user parameter of its own, /plain.do still yields "bob" from the earlier
        // /saving.do request, so that value is expected to outlive its request.
        assertEquals("plain", dispatch(createMockGetHttpRequest(), "/plain.do").getForwardedUrl());
        assertEquals("bob", _request.getAttribute("user"));
    }

    public void testAnUnknownMenuItemShowsTheErrorPage() throws Exception {
        assertEquals("error", dispatch(createMockGetHttpRequest(), "/navigate.do", "id", "noSuchItem").getForwardedUrl());
        // The error page gets the navigation bundle's text with the unknown id filled in.
        assertEquals("The menu item noSuchItem does not exist.", _request.getAttribute("exception"));
    }

    public void testMultiActionControllerInvokesTheStrategyMethod() throws Exception {
        // The path /multi/list reaches Multi.list, which hands the page parameter on to the model.
        assertEquals("listing", dispatch(createMockGetHttpRequest(), "/multi/list", "page", "2").getForwardedUrl());
        assertEquals("2", _request.getAttribute("page"));
    }
}
