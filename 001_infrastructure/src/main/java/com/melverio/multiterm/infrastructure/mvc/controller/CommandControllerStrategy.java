package com.melverio.multiterm.infrastructure.mvc.controller;

import com.melverio.multiterm.infrastructure.core.context.RequestContext;
import com.melverio.multiterm.infrastructure.mvc.ModelAndView;

/**
 * The command controller strategy.
 */
public interface CommandControllerStrategy {
  /**
   * Handles the request.
   * 
   * @param requestContext
   *        the request context.
   * @param command
   *        the command.
   * 
   * @return the model and view.
   */
  ModelAndView handleRequest(RequestContext requestContext, Object command);
}
