/*
 * Adapter that gets the strategy result by calling the wrapped resolver's handleSubmitRequest;
 * session parking and navigation come from AbstractControllerAdapter.
 */
package com.melverio.multiterm.infrastructure.web.mvc.controller;

import com.melverio.multiterm.infrastructure.mvc.ModelAndView;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SplitContextCommandControllerAdapter extends AbstractControllerAdapter {

	private static final Log _logger = LogFactory.getLog(SplitContextCommandControllerAdapter.class);
	private RequestResolver _resolver;

	public SplitContextCommandControllerAdapter(RequestResolver resolver) {
		_resolver = resolver;
	}

	protected ModelAndView resolveModelAndView(ControllerCommand controllerCommand) throws Exception {
		return _resolver.handleSubmitRequest(controllerCommand);
	}

	/**
	 * Lets subclasses reach the resolver, for example to cast it to FormRequestResolver.
	 */
	protected RequestResolver getResolver() {
		return _resolver;
	}

}
