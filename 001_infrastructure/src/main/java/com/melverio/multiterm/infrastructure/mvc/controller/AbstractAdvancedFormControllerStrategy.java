/*
 * Adds to the form strategy base a default-request handler that ignores its request and command.
 */
package com.melverio.multiterm.infrastructure.mvc.controller;

import com.melverio.multiterm.infrastructure.core.context.RequestContext;
import com.melverio.multiterm.infrastructure.mvc.ModelAndView;

/**
 * @see org.springframework.web.servlet.mvc.AbstractFormController
 */
public abstract class AbstractAdvancedFormControllerStrategy extends AbstractFormControllerStrategy implements
  AdvancedFormControllerStrategy {
  /** {@inheritDoc} */
  public ModelAndView handleDefaultRequest(final RequestContext request, final Object command) {
    // No view name, menu item or errors are set; the model map is created only when first
    // accessed.
    return new ModelAndView();
  }
}
