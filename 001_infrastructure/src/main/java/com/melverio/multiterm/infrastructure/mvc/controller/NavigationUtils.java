package com.melverio.multiterm.infrastructure.mvc.controller;

import com.melverio.multiterm.infrastructure.core.context.SessionContext;
import com.melverio.multiterm.infrastructure.mvc.model.Menu;
import com.melverio.multiterm.infrastructure.mvc.model.MenuItem;
import com.melverio.multiterm.infrastructure.mvc.model.NavigationState;
import com.melverio.multiterm.infrastructure.web.Constants;

/**
 * Navigation utilities.
 */
public class NavigationUtils {
  /**
   * Returns the navigation state.
   * 
   * @param sessionContext
   *        the session context.
   * 
   * @return the navigation state.
   */
  public static NavigationState getNavigationState(final SessionContext sessionContext) {
    // This returns null until setNavigationState has stored a state in this session.
    return (NavigationState) sessionContext.getItem(Constants.NAVIGATION_STATE_SESSION_KEY);
  }

  /**
   * Sets the navigation state.
   * 
   * @param sessionContext
   *        the session context.
   * @param navigationState
   *        the navigation state.
   */
  public static void setNavigationState(
    final SessionContext sessionContext,
    final NavigationState navigationState) {

    sessionContext.setItem(Constants.NAVIGATION_STATE_SESSION_KEY, navigationState);
  }

  /**
   * Returns the menu item that is selected.
   * 
   * @param menu
   *        the menu.
   * 
   * @return the selected menu item.
   */
  public static MenuItem getSelectionMenuItem(final Menu menu) {
    // Find the menu item that corresponds to the selected URL.
    MenuItem menuItem = menu.getSelectedMenuItem();

    // Dive into it if this a sub menu.
    Menu subMenu = menuItem.getSubMenu();
    // This follows selections down to a leaf. Every menu on the way needs a selected item, or
    // getSubMenu is called on null and throws.
    if (subMenu != null) {
      return getSelectionMenuItem(subMenu);
    }

    // No sub menu.
    return menuItem;
  }
}
