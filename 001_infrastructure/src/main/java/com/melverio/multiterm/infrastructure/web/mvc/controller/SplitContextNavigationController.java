/*
 * Spring controller that runs a ControllerStrategy directly on a request context and converts the
 * result to Spring's ModelAndView. It bypasses the adapters, so no view is parked in the session,
 * a menu item bean name in the result triggers no navigation, and errors are not bound.
 */
package com.melverio.multiterm.infrastructure.web.mvc.controller;

import com.melverio.multiterm.infrastructure.core.context.RequestContext;
import com.melverio.multiterm.infrastructure.mvc.controller.ControllerStrategy;
import com.melverio.multiterm.infrastructure.web.context.HttpContextManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

/* 
 * Does not take part in the RequestResolver structure/hierarchy.
 */
public class SplitContextNavigationController extends AbstractController {

	private ControllerStrategy _controllerStrategy;

	public ControllerStrategy getControllerStrategy() {
		return _controllerStrategy;
	}

	public void setControllerStrategy(ControllerStrategy controllerStrategy) {
		_controllerStrategy = controllerStrategy;
	}

	@Override
	protected ModelAndView handleRequestInternal(final HttpServletRequest httpRequest,
			final HttpServletResponse httpResponse) throws Exception {

		// Uses the same HttpContextManager call that SplitContextAdapterUtils.getRequestContext
		// makes.
		RequestContext requestContext = HttpContextManager.getInstance(httpRequest).createHttpRequestContext(httpRequest);

		return SplitContextAdapterUtils.resolveModelAndView(httpRequest,_controllerStrategy.handleRequest(requestContext), null);
	}

}
