package com.melverio.multiterm.infrastructure.web.mvc.controller;

import org.springframework.web.servlet.ModelAndView;

/*
 * This class is used to temporary hold the Controller returned ModelAndView object while waiting
 * for Navigation identifier to determine wheter next action should continue or redirect
 */
public class SessionModelAndView {
	private ModelAndView _modelAndView;
	/**
	 * Menu selection current when the view was stored. getTempModelAndView returns the view only
	 * if the selection still equals this.
	 */
	private String _menuItemBean; 

	public ModelAndView getModelAndView() {
		return _modelAndView;
	}

	public String getMenuItemBean() {
		return _menuItemBean;
	}

	public void setModelAndView(final ModelAndView modelAndView) {
		_modelAndView = modelAndView;
	}

	public void setMenuItemBean(final String url) {
		_menuItemBean = url;
	}
}
