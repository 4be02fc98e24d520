/*
 * Plain Spring controller for requests without a command object. Each request becomes a SUBMIT
 * ControllerCommand, processed by a SplitContextControllerAdapter that calls back
 * handleSubmitRequest to run the configured ControllerStrategy on the request context.
 */
package com.melverio.multiterm.infrastructure.web.mvc.controller;

import com.melverio.multiterm.infrastructure.mvc.ModelAndView;
import com.melverio.multiterm.infrastructure.mvc.controller.ControllerStrategy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.mvc.AbstractController;

public class SplitContextController extends AbstractController implements RequestResolver {

	private ControllerStrategy _controllerStrategy;

	public void setControllerStrategy(ControllerStrategy controllerStrategy) {
		_controllerStrategy = controllerStrategy;
	}

	public ModelAndView handleSubmitRequest(ControllerCommand controllerCommand) {
		return _controllerStrategy.handleRequest(controllerCommand.getRequestContext());
	}

	@Override
	protected org.springframework.web.servlet.ModelAndView handleRequestInternal(final HttpServletRequest httpRequest,
			final HttpServletResponse httpResponse) throws Exception {

		// No command or BindException is set, so both stay null and any errors in the strategy's
		// result are not bound.
		ControllerCommand controllerCommand = new ControllerCommand();
		controllerCommand.setRequestType(RequestType.SUBMIT);
		controllerCommand.setHttpServletRequest(httpRequest);
		controllerCommand.setHttpServletResponse(httpResponse);

		return new SplitContextControllerAdapter(this).submitCommand(controllerCommand);
	}

}
