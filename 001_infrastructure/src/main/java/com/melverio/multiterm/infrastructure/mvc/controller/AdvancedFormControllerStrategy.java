package com.melverio.multiterm.infrastructure.mvc.controller;

import com.melverio.multiterm.infrastructure.core.context.RequestContext;
import com.melverio.multiterm.infrastructure.mvc.ModelAndView;

/**
 * @see org.springframework.web.servlet.mvc.AbstractFormController
 */
public interface AdvancedFormControllerStrategy extends FormControllerStrategy {
  /**
   * Default handler for a request.
   * 
   * @param request
   *        current RequestContext
   * @param command
   *        form object with request parameters bound onto it
   * 
   * @return the new ModelAndView instance
   */
  ModelAndView handleDefaultRequest(RequestContext request, Object command);
}
