/*
 * Carries one request's inputs from a Spring controller through an adapter to a RequestResolver.
 * The controllers create a fresh instance per request and fill it through the setters. Nothing
 * here checks that a field was set, so unset fields read as null.
 */
package com.melverio.multiterm.infrastructure.web.mvc.controller;

import com.melverio.multiterm.infrastructure.core.context.RequestContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;

public class ControllerCommand {
	
	private Object _command;

	private BindException _bindException;
	private HttpServletRequest _httpServletRequest;
	private HttpServletResponse _httpServletResponse;
	private RequestType _requestType;

	public BindException getBindException() {
		return _bindException;
	}

	public Object getCommand() {
		return _command;
	}

	public HttpServletRequest getHttpServletRequest() {
		return _httpServletRequest;
	}

	public HttpServletResponse getHttpServletResponse() {
		return _httpServletResponse;
	}

	/**
	 * The context is not stored. Each call asks HttpContextManager for a request context through
	 * SplitContextAdapterUtils, so the servlet request must be set first.
	 */
	public RequestContext getRequestContext() {
		return SplitContextAdapterUtils.getRequestContext(_httpServletRequest);
	}

	public RequestType getRequestType() {
		return _requestType;
	}

	public void setBindException(final BindException bindException) {
		_bindException = bindException;
	}

	public void setCommand(final Object command) {
		_command = command;
	}

	public void setHttpServletRequest(final HttpServletRequest httpServletRequest) {
		_httpServletRequest = httpServletRequest;
	}

	public void setHttpServletResponse(final HttpServletResponse httpServletResponse) {
		_httpServletResponse = httpServletResponse;
	}

	public void setRequestType(final RequestType requestType) {
		_requestType = requestType;
	}

}
