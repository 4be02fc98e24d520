/*
 * Produces a submit request's non-Spring ModelAndView; the adapters call it from
 * resolveModelAndView.
 */
package com.melverio.multiterm.infrastructure.web.mvc.controller;

import com.melverio.multiterm.infrastructure.mvc.ModelAndView;

public interface RequestResolver {
	ModelAndView handleSubmitRequest (ControllerCommand controllerCommand) throws Exception;
}
