package com.melverio.multiterm.infrastructure.mvc.controller;

import com.melverio.multiterm.infrastructure.core.context.RequestContext;
import com.melverio.multiterm.infrastructure.mvc.ModelAndView;

/**
 * A controller.
 */
public interface ControllerStrategy {
  /**
   * Handles the request.
   * 
   * @param requestContext
   *        the request context.
   * 
   * @return the model and view.
   */
  ModelAndView handleRequest(RequestContext requestContext);
}
