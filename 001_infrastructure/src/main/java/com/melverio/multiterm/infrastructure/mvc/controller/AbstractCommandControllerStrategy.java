package com.melverio.multiterm.infrastructure.mvc.controller;

import com.melverio.multiterm.infrastructure.mvc.ModelAndView;
import com.melverio.multiterm.infrastructure.mvc.model.Errors;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * The abstract command controller strategy.
 */
public abstract class AbstractCommandControllerStrategy implements CommandControllerStrategy,
  ApplicationContextAware {
  /** The application context. */
  private ApplicationContext _applicationContext;

  /** The error menu item bean. */
  private String _errorMenuItemBean;

  /** The error view. */
  private String _errorView;

  /** The success menu item bean. */
  private String _successMenuItemBean;

  /** The success view. */
  private String _successView;

  /**
   * Returns the application context.
   * 
   * @return the application context.
   */
  public ApplicationContext getApplicationContext() {
    return _applicationContext;
  }

  /**
   * Returns the error menu item bean name.
   * 
   * @return the error menu item bean name.
   */
  public String getErrorMenuItemBean() {
    return _errorMenuItemBean;
  }

  /**
   * Returns the error view name.
   * 
   * @return the error view name.
   */
  public String getErrorView() {
    return _errorView;
  }

  /**
   * Returns the success menu item bean name.
   * 
   * @return the success menu item bean name.
   */
  public String getSuccessMenuItemBean() {
    return _successMenuItemBean;
  }

  /**
   * Returns the success view name.
   * 
   * @return the success view name.
   */
  public String getSuccessView() {
    return _successView;
  }

  /** {@inheritDoc} */
  public void setApplicationContext(final ApplicationContext applicationContext) {
    // Spring calls this when the bean is created in an application context. Until then
    // getApplicationContext returns null.
    _applicationContext = applicationContext;
  }

  /**
   * Sets the error menu item bean name.
   * 
   * @param errorMenuItemBean
   *        the error menu item bean name.
   */
  public void setErrorMenuItemBean(final String errorMenuItemBean) {
    _errorMenuItemBean = errorMenuItemBean;
  }

  /**
   * Sets the error view.
   * 
   * @param errorView
   *        the error view.
   */
  public void setErrorView(final String errorView) {
    _errorView = errorView;
  }

  /**
   * Sets the success menu item bean name.
   * 
   * @param successMenuItemBean
   *        the success menu item bean name.
   */
  public void setSuccessMenuItemBean(final String successMenuItemBean) {
    _successMenuItemBean = successMenuItemBean;
  }

  /**
   * Sets the success view.
   * 
   * @param successView
   *        the success view.
   */
  public void setSuccessView(final String successView) {
    _successView = successView;
  }

  /**
   * Returns the error model and view.
   * 
   * @param errors
   *        the errors.
   * 
   * @return the error model and view.
   */
  protected ModelAndView getErrorModelAndView(final Errors errors) {
    // Each call builds a new instance, so a caller can add model objects without affecting other
    // requests. The view and menu item names are null if their setters were never called.
    ModelAndView mav = new ModelAndView();
    mav.setErrors(errors);
    mav.setMenuItemBeanName(_errorMenuItemBean);
    mav.setViewName(_errorView);
    return mav;
  }

  /**
   * Returns the success model and view.
   * 
   * @return the success model and view.
   */
  protected ModelAndView getSuccessModelAndView() {
    // This works like the error variant, but the errors stay null.
    ModelAndView mav = new ModelAndView();
    mav.setMenuItemBeanName(_successMenuItemBean);
    mav.setViewName(_successView);
    return mav;
  }
}
