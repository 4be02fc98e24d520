/*
 * Static helpers shared by the split-context controllers. They turn a strategy's ModelAndView into
 * Spring's and carry a view across a navigation redirect. setTempModelAndView stores a converted
 * view in the HTTP session, tagged with the current menu selection. On the next request,
 * getTempModelAndView hands it back only if the selection still matches, and removes it either
 * way. Each helper looks up the request context and navigation state from the request on every
 * call rather than holding them in fields.
 */
package com.melverio.multiterm.infrastructure.web.mvc.controller;

import com.melverio.multiterm.infrastructure.core.context.RequestContext;
import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.util.BindExceptionHelper;
import com.melverio.multiterm.infrastructure.mvc.controller.NavigationControllerStrategy;
import com.melverio.multiterm.infrastructure.mvc.controller.NavigationUtils;
import com.melverio.multiterm.infrastructure.mvc.model.Errors;
import com.melverio.multiterm.infrastructure.mvc.model.NavigationState;
import com.melverio.multiterm.infrastructure.web.Constants;
import com.melverio.multiterm.infrastructure.web.context.HttpContextManager;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.util.Assert;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.support.RequestContextUtils;

public class SplitContextAdapterUtils {

	/**
	 * Session attribute name under which a SessionModelAndView waits between requests.
	 */
	public static final String TEMP_MODEL_AND_VIEW_OBJECT_SESSION_KEY = "tempMavObject";
	
	private static final Log _logger = LogFactory.getLog(SplitContextAdapterUtils.class); 

	/**
	 * Delegates to the HttpContextManager for this request; every helper below goes through this
	 * method.
	 */
	public static RequestContext getRequestContext(HttpServletRequest httpRequest) {
		return HttpContextManager.getInstance(httpRequest).createHttpRequestContext(httpRequest);
	}
	
	/**
	 * The read is single-use: the attribute is removed before the check, so a stored view is
	 * discarded if the selection has changed. For example, a view tagged for item A, read while
	 * the session selects item B, yields null and is gone.
	 */
	public static ModelAndView getTempModelAndView(HttpServletRequest httpRequest) {
		RequestContext requestContext = SplitContextAdapterUtils.getRequestContext(httpRequest);
		NavigationState navigationState = NavigationUtils.getNavigationState(requestContext.getSessionContext());
		SessionModelAndView tempMav = (SessionModelAndView) httpRequest.getSession().getAttribute(TEMP_MODEL_AND_VIEW_OBJECT_SESSION_KEY);
		httpRequest.getSession().removeAttribute(TEMP_MODEL_AND_VIEW_OBJECT_SESSION_KEY);

		if ((tempMav != null) && (tempMav.getMenuItemBean().equals(navigationState.getSelectionMenuItemBean())))
		{
			return tempMav.getModelAndView();
		}
		else
		{
			return null;
		}			
	}

	/**
	 * Fetches the navigation strategy bean from the web application context and makes
	 * menuItemBeanName the active item. The result is converted without a BindException, so any
	 * errors it carries are not bound.
	 */
	public static ModelAndView handleNavigationRequest(HttpServletRequest request, String menuItemBeanName) throws Exception {
		
		ApplicationContext webAppContext = RequestContextUtils.getWebApplicationContext(request);
		NavigationControllerStrategy navigationController = (NavigationControllerStrategy) webAppContext.getBean(Constants.NAVIGATION_CONTROLLER_STRATEGY);
		
		return SplitContextAdapterUtils.resolveModelAndView(request, 
				navigationController.handleSetActiveMenuItem(getRequestContext(request), menuItemBeanName), null);
	}

	/**
	 * Copies the view name and model into a Spring ModelAndView. With a BindException, each
	 * MelverioException is added to it in the request locale and its model is merged in. Without
	 * one, the errors are ignored.
	 */
	public static final ModelAndView resolveModelAndView(HttpServletRequest httpRequest, com.melverio.multiterm.infrastructure.mvc.ModelAndView mav, BindException bindErrors) {
		Assert.notNull(mav, "ModelAndView object has to be initialized by strategy controller");

		// The view name and model go straight into Spring's constructor; errors are handled
		// separately below.
		ModelAndView resolvedMav = new ModelAndView(mav.getViewName() , mav.getModel());

		if (bindErrors != null) {
			Errors errors = mav.getErrors();

			if (errors != null) {
				int length = errors.size();

				for (int i = 0; i < length; i++)
				{
					MelverioException e = errors.get(i);
					// Binds the error using the request locale; the info log then writes the same
					// error's message localized to that locale.
					BindExceptionHelper.addError(bindErrors, e, RequestContextUtils.getLocale(httpRequest));
					
					if (_logger.isInfoEnabled()) {
						_logger.info(e.getLocMessage().getMessage(RequestContextUtils.getLocale(httpRequest)));
					}					

				}
			}

			// Merged even when there are no Melverio errors, so existing binding errors still reach
			// the view.
			resolvedMav.addAllObjects(bindErrors.getModel());
		}

		return resolvedMav;
	}


	/**
	 * Wraps the converted view in a SessionModelAndView tagged with the current menu selection and
	 * stores it under the fixed key. This replaces any view already parked, and
	 * getTempModelAndView matches against the tag on the next request.
	 */
	public static void setTempModelAndView(ModelAndView mav, HttpServletRequest httpRequest) {
		RequestContext requestContext = SplitContextAdapterUtils.getRequestContext(httpRequest);
		NavigationState navigationState = NavigationUtils.getNavigationState(requestContext.getSessionContext());
		SessionModelAndView sessionMav = new SessionModelAndView();
		sessionMav.setModelAndView(mav);
		
		// Without navigation state the view is tagged with the session-expired menu item. It is then
		// returned only if that item is the selection on the next request.
		if (navigationState != null) {
			sessionMav.setMenuItemBean(navigationState.getSelectionMenuItemBean());
		} else {
			sessionMav.setMenuItemBean(Constants.SESSION_EXPIRED_MENU_BEAN);
		}
		
		httpRequest.getSession().setAttribute(TEMP_MODEL_AND_VIEW_OBJECT_SESSION_KEY, sessionMav);
	}

	/**
	 * True when the session context for this request holds navigation state.
	 */
	public static boolean isNavigationActive(HttpServletRequest httpRequest) {
		RequestContext requestContext = SplitContextAdapterUtils.getRequestContext(httpRequest);
		NavigationState navigationState = NavigationUtils.getNavigationState(requestContext.getSessionContext());
		return (navigationState != null);
	}
}
