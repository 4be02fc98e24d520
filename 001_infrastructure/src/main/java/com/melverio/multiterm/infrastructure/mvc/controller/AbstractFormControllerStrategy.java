package com.melverio.multiterm.infrastructure.mvc.controller;

import com.melverio.multiterm.infrastructure.core.context.RequestContext;
import com.melverio.multiterm.infrastructure.mvc.ModelAndView;

/**
 * @see org.springframework.web.servlet.mvc.AbstractFormController
 */
public abstract class AbstractFormControllerStrategy extends AbstractCommandControllerStrategy implements
  FormControllerStrategy {
  /** The form menu item bean. */
  private String _formMenuItemBean;

  /** The form view. */
  private String _formView;

  /**
   * Returns the form menu item bean name.
   * 
   * @return the form menu item bean name.
   */
  public String getFormMenuItemBean() {
    return _formMenuItemBean;
  }

  /**
   * Returns the form view name.
   * 
   * @return the form view name.
   */
  public String getFormView() {
    return _formView;
  }

  /** {@inheritDoc} */
  public ModelAndView initForm(final RequestContext requestContext) throws Exception {
    // By default this shows the form view with an empty model, and nothing here throws. Subclasses
    // override it to prepare form data.
    return getFormModelAndView();
  }

  /**
   * Sets the form menu item bean name.
   * 
   * @param formMenuItemBean
   *        the form menu item bean name.
   */
  public void setFormMenuItemBean(final String formMenuItemBean) {
    _formMenuItemBean = formMenuItemBean;
  }

  /**
   * Sets the form view.
   * 
   * @param formView
   *        the form view.
   */
  public void setFormView(final String formView) {
    _formView = formView;
  }

  /**
   * Returns the form model and view.
   * 
   * @return the form model and view.
   */
  protected ModelAndView getFormModelAndView() {
    // A new instance per call keeps model changes local to one request. The names are null if they
    // were never configured.
    ModelAndView mav = new ModelAndView();
    mav.setMenuItemBeanName(_formMenuItemBean);
    mav.setViewName(_formView);
    return mav;
  }
}
