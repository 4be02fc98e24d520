package com.melverio.multiterm.infrastructure.mvc;

import com.melverio.multiterm.infrastructure.mvc.model.Errors;

import java.util.HashMap;
import java.util.Map;

/**
 * A ModelAndView represents a web component, that returns an HTML response.
 */
public class ModelAndView {
  /** The errors. */
  private Errors _errors;

  /** The menu item. */
  private String _menuItemBeanName;

  /** The model. */
  private Map _model;

  /** The view name. */
  private String _viewName;

  /**
   * Create an empty ModelAndView object.
   */
  public ModelAndView() {
    super();
  }

  /**
   * Create a ModelAndView object with only a view name.
   * 
   * @param viewName
   *        the view name.
   */
  public ModelAndView(String viewName) {
    _viewName = viewName;
  }

  /**
   * Create a ModelAndView object with a view name and errors.
   * 
   * @param viewName
   *        the view name.
   * @param errors
   *        the errors.
   */
  public ModelAndView(String viewName, Errors errors) {
    _viewName = viewName;
    _errors = errors;
  }

  /**
   * Create a new ModelAndView given a view name and a model map.
   * 
   * @param viewName
   *        the view name.
   * @param model
   *        the model.
   */
  public ModelAndView(String viewName, Map model) {
    _viewName = viewName;
    // The given map is stored, not copied, so later addObject calls write into the caller's map. A
    // null map is replaced by getModel on first use.
    _model = model;
  }

  /**
   * Create a new ModelAndView, given a view name and a single model object. Useful if there's only
   * one object to add to the model.
   * 
   * @param viewName
   *        the view name.
   * @param modelName
   *        the model name.
   * @param modelObject
   *        the model object.
   */
  public ModelAndView(String viewName, String modelName, Object modelObject) {
    _viewName = viewName;
    // This goes through getModel, so this constructor always leaves a non-null model holding the
    // one entry.
    addObject(modelName, modelObject);
  }

  /**
   * Add all objects in the given Map to the model map.
   * 
   * @param modelMap
   *        the model.
   * 
   * @return the model and view.
   */
  public ModelAndView addAllObjects(Map modelMap) {
    getModel().putAll(modelMap);
    return this;
  }

  /**
   * Add an attribute to the model.
   * 
   * @param modelName
   *        the name of the attribute.
   * @param modelObject
   *        the model object.
   * 
   * @return the model and view.
   */
  public ModelAndView addObject(String modelName, Object modelObject) {
    getModel().put(modelName, modelObject);
    return this;
  }

  /**
   * Returns the errors.
   * 
   * @return the errors.
   */
  public Errors getErrors() {
    return _errors;
  }

  /**
   * Returns the menu item bean name.
   * 
   * @return the menu item bean name.
   */
  public String getMenuItemBeanName() {
    return _menuItemBeanName;
  }

  /**
   * Return the model map, returning an empty map if the models has not been initialized yet.
   * 
   * @return the model map.
   */
  public Map getModel() {
    if (_model == null) {
      // The model is created on first use, so constructors without a model leave the field null.
      // The capacity of 1 suits the single-object constructor.
      _model = new HashMap(1);
    }
    return _model;
  }

  /**
   * Returns the view name.
   * 
   * @return the view name.
   */
  public String getViewName() {
    return _viewName;
  }

  /**
   * Sets the errors.
   * 
   * @param errors
   *        the errors.
   */
  public void setErrors(Errors errors) {
    _errors = errors;
  }

  /**
   * Sets the menu item bean name.
   * 
   * @param menuItemBeanName
   *        the menu item bean name.
   */
  public void setMenuItemBeanName(String menuItemBeanName) {
    _menuItemBeanName = menuItemBeanName;
  }

  /**
   * Sets the view name.
   * 
   * @param viewName
   *        the view name.
   */
  public void setViewName(String viewName) {
    _viewName = viewName;
  }

  /** {@inheritDoc} */
  public String toString() {
    StringBuffer buf = new StringBuffer("ModelAndView: ");
    buf.append("reference to view with name '").append(_viewName).append("'");
    // The field is read directly so toString never creates the model. It prints null when no model
    // was set or added.
    buf.append("; model is ").append(_model);
    return buf.toString();
  }
}
