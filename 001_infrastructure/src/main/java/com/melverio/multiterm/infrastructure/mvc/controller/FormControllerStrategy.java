package com.melverio.multiterm.infrastructure.mvc.controller;

import com.melverio.multiterm.infrastructure.core.context.RequestContext;
import com.melverio.multiterm.infrastructure.mvc.ModelAndView;

/**
 * @see org.springframework.web.servlet.mvc.AbstractFormController
 */
public interface FormControllerStrategy extends CommandControllerStrategy {
  /**
   * Prepares and initialises the form.
   * 
   * @param requestContext
   *        the request context.
   * 
   * @return the model and view.
   * 
   * @throws Exception
   *         if a error occurs during the form preparation or initialisation.
   */
  ModelAndView initForm(RequestContext requestContext) throws Exception;
}
