/*
 * Adds an init-request handler, which SplitContextFormControllerAdapter calls when the command's
 * RequestType is INIT.
 */
package com.melverio.multiterm.infrastructure.web.mvc.controller;

import com.melverio.multiterm.infrastructure.mvc.ModelAndView;

public interface FormRequestResolver extends RequestResolver {
	
	ModelAndView handleInitRequest (ControllerCommand controllerCommand) throws Exception;
}
