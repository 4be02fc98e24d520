package com.melverio.multiterm.infrastructure.mvc.controller;

import com.melverio.multiterm.infrastructure.mvc.ModelAndView;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * The abstract controller strategy.
 */
public abstract class AbstractControllerStrategy implements ControllerStrategy, ApplicationContextAware {
  /** The application context. */
  private ApplicationContext _applicationContext;

  /** The menu item bean name. */
  private String _menuItemBean;

  /** The view name. */
  private String _viewName;

  /**
   * Returns the application context.
   * 
   * @return the application context.
   */
  public ApplicationContext getApplicationContext() {
    return _applicationContext;
  }

  /**
   * Returns the menu item bean name.
   * 
   * @return the menu item bean name.
   */
  public String getMenuItemBean() {
    return _menuItemBean;
  }

  /**
   * Returns the view name.
   * 
   * @return the view name.
   */
  public String getViewName() {
    return _viewName;
  }

  /** {@inheritDoc} */
  public void setApplicationContext(final ApplicationContext applicationContext) {
    // Spring calls this during bean creation. Before that the application context is null.
    _applicationContext = applicationContext;
  }

  /**
   * Sets the menu item bean name.
   * 
   * @param menuItemBean
   *        the menu item bean name.
   */
  public void setMenuItemBean(final String menuItemBean) {
    _menuItemBean = menuItemBean;
  }

  /**
   * Sets the view name.
   * 
   * @param viewName
   *        the view name.
   */
  public void setViewName(final String viewName) {
    _viewName = viewName;
  }

  /**
   * Returns the model and view.
   * 
   * @return the model and view.
   */
  protected ModelAndView getModelAndView() {
    // Each call returns a new instance carrying the configured view and menu item bean names.
    // Either name is null if its setter was never called.
    ModelAndView modelAndView = new ModelAndView();
    modelAndView.setMenuItemBeanName(_menuItemBean);
    modelAndView.setViewName(_viewName);
    return modelAndView;
  }
}
