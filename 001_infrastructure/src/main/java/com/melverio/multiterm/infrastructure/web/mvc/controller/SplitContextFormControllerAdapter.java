/*
 * Form adapter that dispatches on the command's RequestType: SUBMIT goes through the parent to
 * handleSubmitRequest, and INIT goes to handleInitRequest.
 */
package com.melverio.multiterm.infrastructure.web.mvc.controller;

import com.melverio.multiterm.infrastructure.core.exception.MelverioRuntimeException;
import com.melverio.multiterm.infrastructure.mvc.ModelAndView;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SplitContextFormControllerAdapter extends SplitContextCommandControllerAdapter {

	private static final Log _logger = LogFactory.getLog(SplitContextFormControllerAdapter.class);

	/**
	 * Requiring a FormRequestResolver here is what makes the cast in resolveModelAndView hold.
	 */
	public SplitContextFormControllerAdapter(FormRequestResolver resolver) {
		super(resolver);
	}

	protected ModelAndView resolveModelAndView(ControllerCommand controllerCommand) throws Exception {

		if (controllerCommand.getRequestType().equals(RequestType.SUBMIT)) {
			return super.resolveModelAndView(controllerCommand);
		} else if (controllerCommand.getRequestType().equals(RequestType.INIT)) {
			FormRequestResolver resolver = (FormRequestResolver) getResolver();
			return resolver.handleInitRequest(controllerCommand);
		} else {
			// A type other than SUBMIT or INIT fails with a MelverioRuntimeException instead of
			// being treated as a submit.
			throw new MelverioRuntimeException("MethodInvocationError");	
		}


	}
}
