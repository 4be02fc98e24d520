/*
 * Converts a ControllerCommand into a Spring ModelAndView for one request. If a view is parked in
 * the session for the current menu selection, it is returned as is. Otherwise the subclass's
 * resolveModelAndView supplies a result, which SplitContextAdapterUtils converts. If that result
 * names a menu item bean, the response is replaced by the navigation view for that item.
 */
package com.melverio.multiterm.infrastructure.web.mvc.controller;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.ModelAndView;

public abstract class AbstractControllerAdapter {
	private static final Log _logger = LogFactory.getLog(SplitContextCommandControllerAdapter.class); 

	public ModelAndView submitCommand(ControllerCommand controllerCommand) throws Exception {

		boolean saveTempMav;
		HttpServletRequest httpRequest = controllerCommand.getHttpServletRequest();
		
		if (_logger.isDebugEnabled()) {
			_logger.debug("onSubmit (" + httpRequest.getRequestURI() + ")");
		}

		// A non-null result skips the subclass entirely, and getTempModelAndView has already
		// removed the session entry in either case.
		ModelAndView mav = SplitContextAdapterUtils.getTempModelAndView(httpRequest);
		if(mav == null)
		{
			com.melverio.multiterm.infrastructure.mvc.ModelAndView melverioMav = resolveModelAndView(controllerCommand);

			SplitContextAdapterUtils.isNavigationActive(httpRequest);
			// Decides whether the converted view is parked before navigating: true when the model
			// has at least one entry or the errors object is non-null.
			saveTempMav = (melverioMav.getModel().size() > 0) || (melverioMav.getErrors() != null);			
			mav = SplitContextAdapterUtils.resolveModelAndView(httpRequest, melverioMav, controllerCommand.getBindException());
			
			// A menu item bean name means that this is a new navigation 
			// request and redirection is required
			if (melverioMav.getMenuItemBeanName() != null) {
				
				if (saveTempMav) {
					SplitContextAdapterUtils.setTempModelAndView(mav, httpRequest);
				}
				
				if (_logger.isDebugEnabled()) {
					_logger.debug("handleNavigationRequest (" + melverioMav.getMenuItemBeanName() + ")");
				}
				
				mav = SplitContextAdapterUtils.handleNavigationRequest(httpRequest, melverioMav.getMenuItemBeanName());
			}
		}
		
		return mav;
	}

	protected abstract com.melverio.multiterm.infrastructure.mvc.ModelAndView resolveModelAndView(
			ControllerCommand controllerCommand) throws Exception;

}
