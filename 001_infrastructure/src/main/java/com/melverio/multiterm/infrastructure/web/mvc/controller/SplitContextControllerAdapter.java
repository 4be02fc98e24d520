/*
 * Adapter that gets the strategy result from the wrapped resolver's handleSubmitRequest, with
 * session parking and navigation supplied by AbstractControllerAdapter. Unlike
 * SplitContextCommandControllerAdapter, it does not expose the resolver to subclasses.
 */
package com.melverio.multiterm.infrastructure.web.mvc.controller;

import com.melverio.multiterm.infrastructure.mvc.ModelAndView;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SplitContextControllerAdapter extends AbstractControllerAdapter {

	private static final Log _logger = LogFactory.getLog(SplitContextControllerAdapter.class);
	private RequestResolver _resolver;

	public SplitContextControllerAdapter(RequestResolver resolver) {
		_resolver = resolver;
	}

	protected ModelAndView resolveModelAndView(ControllerCommand controllerCommand) throws Exception {
		return _resolver.handleSubmitRequest(controllerCommand);
	}
}
