package com.melverio.multiterm.infrastructure.mvc.controller;

import com.melverio.multiterm.infrastructure.core.context.RequestContext;
import com.melverio.multiterm.infrastructure.mvc.ModelAndView;

/**
 * The navigation controller strategy.
 */
public interface NavigationControllerStrategy extends ControllerStrategy {
  /**
   * Returns the global view.
   * 
   * @return the global view.
   */
  String getGlobalView();

  /**
   * Sets the menu item.
   * 
   * @param requestContext
   *        the request context.
   * @param id
   *        the menu item id.
   * 
   * @return the model and view.
   */
  ModelAndView handleSetActiveMenuItem(RequestContext requestContext, String id);
}
