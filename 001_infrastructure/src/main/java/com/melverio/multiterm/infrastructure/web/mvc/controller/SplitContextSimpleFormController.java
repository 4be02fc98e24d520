/*
 * Adapts Spring's form controller lifecycle to a pluggable FormControllerStrategy. Spring's two
 * hooks, showForm and processFormSubmission, each pack the servlet request, the response and the
 * bind errors into a ControllerCommand tagged INIT or SUBMIT. The submit hook also adds the bound
 * command object. Each hook then passes the packed command to a new
 * SplitContextFormControllerAdapter that wraps this controller. The public handleInitRequest and
 * handleSubmitRequest methods forward to the strategy. The strategy must therefore be set through
 * setFormControllerStrategy before any request arrives.
 */
package com.melverio.multiterm.infrastructure.web.mvc.controller;

import com.melverio.multiterm.infrastructure.mvc.ModelAndView;
import com.melverio.multiterm.infrastructure.mvc.controller.FormControllerStrategy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.mvc.AbstractFormController;

public class SplitContextSimpleFormController extends AbstractFormController implements
		FormRequestResolver {

	public FormControllerStrategy getFormControllerStrategy() {
		return _formControllerStrategy;
	}

	/**
	 * Only the request context goes to initForm; an init request carries no command object to pass
	 * on.
	 */
	public ModelAndView handleInitRequest(ControllerCommand controllerCommand) throws Exception {
		return _formControllerStrategy.initForm(controllerCommand.getRequestContext());
	}

	/**
	 * Unlike init, the bound command object is handed to the strategy along with the request
	 * context.
	 */
	public ModelAndView handleSubmitRequest(ControllerCommand controllerCommand) throws Exception {
		return _formControllerStrategy.handleRequest(
				controllerCommand.getRequestContext(), controllerCommand
						.getCommand());
	}

	public void setFormControllerStrategy(FormControllerStrategy formControllerStrategy) {
		_formControllerStrategy = formControllerStrategy;
	}

	protected org.springframework.web.servlet.ModelAndView processFormSubmission(
			HttpServletRequest httpRequest,
			HttpServletResponse httpResponse,
			Object command, BindException bindErrors)
			throws Exception {
		
		ControllerCommand controllerCommand = new ControllerCommand();
		controllerCommand.setRequestType(RequestType.SUBMIT);
		controllerCommand.setHttpServletRequest(httpRequest);
		controllerCommand.setHttpServletResponse(httpResponse);
		controllerCommand.setBindException(bindErrors);
		controllerCommand.setCommand(command);
		// A fresh adapter holding this controller is built for every request, and its result is
		// returned directly as Spring's ModelAndView.
		SplitContextFormControllerAdapter formControllerAdapter = new SplitContextFormControllerAdapter(this);
		return formControllerAdapter.submitCommand(controllerCommand);

	}

	protected org.springframework.web.servlet.ModelAndView showForm(
			HttpServletRequest httpRequest,
			HttpServletResponse httpResponse,
			BindException bindErrors) throws Exception {

		// Packed the same way as a submission, but tagged INIT and with no command set, since
		// showing a form has nothing submitted yet.
		ControllerCommand controllerCommand = new ControllerCommand();
		controllerCommand.setRequestType(RequestType.INIT);
		controllerCommand.setHttpServletRequest(httpRequest);
		controllerCommand.setHttpServletResponse(httpResponse);
		controllerCommand.setBindException(bindErrors);
		SplitContextFormControllerAdapter formControllerAdapter = new SplitContextFormControllerAdapter(this);
		return formControllerAdapter.submitCommand(controllerCommand);

	}

	/**
	 * Shared by both handle methods and null until the setter runs.
	 */
	private FormControllerStrategy _formControllerStrategy;

}
