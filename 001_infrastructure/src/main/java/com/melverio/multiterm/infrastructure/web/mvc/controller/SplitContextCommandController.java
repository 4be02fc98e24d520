/*
 * Spring command controller that binds the request into a command object and passes it, with any
 * binding errors, to the split-context adapter chain. handle packs the request into a SUBMIT
 * ControllerCommand and gives it to a new SplitContextCommandControllerAdapter wrapping this
 * controller. The adapter calls back into handleSubmitRequest, which forwards the request context
 * and command to the configured CommandControllerStrategy.
 */
package com.melverio.multiterm.infrastructure.web.mvc.controller;

import com.melverio.multiterm.infrastructure.mvc.ModelAndView;
import com.melverio.multiterm.infrastructure.mvc.controller.CommandControllerStrategy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class SplitContextCommandController extends AbstractCommandController implements RequestResolver {

	private static Log _log = LogFactory.getLog(SplitContextCommandController.class);
	private CommandControllerStrategy _commandControllerStrategy;

	public void setCommandControllerStrategy(CommandControllerStrategy commandControllerStrategy) {
		_commandControllerStrategy = commandControllerStrategy;
	}

	public ModelAndView handleSubmitRequest(ControllerCommand controllerCommand) {
		if (_log.isDebugEnabled()) {
			_log.info("SplitContextCommandController: handleSubmitRequest");
		}

		return _commandControllerStrategy.handleRequest(controllerCommand.getRequestContext(), controllerCommand.getCommand());
	}

	@Override
	protected org.springframework.web.servlet.ModelAndView handle(final HttpServletRequest httpRequest,
			final HttpServletResponse httpResponse,
			final Object command,
			final BindException bindErrors) throws Exception {

		if (_log.isDebugEnabled()) {
			_log.info("SplitContextCommandController: handle");
		}

		// A fresh command and adapter for each request keep request data out of the controller
		// instance.
		ControllerCommand controllerCommand = new ControllerCommand();
		controllerCommand.setRequestType(RequestType.SUBMIT);
		controllerCommand.setHttpServletRequest(httpRequest);
		controllerCommand.setHttpServletResponse(httpResponse);
		// Passing the BindException on means strategy errors are added to the same binding result
		// that reaches the view.
		controllerCommand.setBindException(bindErrors);
		controllerCommand.setCommand(command);

		return new SplitContextCommandControllerAdapter(this).submitCommand(controllerCommand);
	}

}
