package com.melverio.multiterm.infrastructure.mvc.controller;

import com.melverio.multiterm.infrastructure.core.context.RequestContext;
import com.melverio.multiterm.infrastructure.core.context.SessionContext;
import com.melverio.multiterm.infrastructure.core.exception.MelverioRuntimeException;
import com.melverio.multiterm.infrastructure.mvc.ModelAndView;
import com.melverio.multiterm.infrastructure.mvc.model.Menu;
import com.melverio.multiterm.infrastructure.mvc.model.MenuItem;
import com.melverio.multiterm.infrastructure.mvc.model.NavigationState;
import com.melverio.multiterm.infrastructure.web.Constants;

import java.io.IOException;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

/**
 * The abstract navigation controller strategy.
 */
public abstract class AbstractNavigationControllerStrategy implements NavigationControllerStrategy {
  /** The id query string. */
  public static final String ID_QUERY_STRING = "id";

  /** The global view. */
  private String _globalView;

  /** The menu application context. */
  private ApplicationContext _menuApplicationContext;

  /**
   * Creates a new abstract navigation controller strategy.
   * 
   * @param menuApplicationContextResource
   *        the menu application context resource.
   */
  public AbstractNavigationControllerStrategy(final Resource menuApplicationContextResource) {
    super();

    // The menu context is loaded in the constructor. A resource that cannot be resolved to a file
    // fails construction with a MelverioRuntimeException.
    initMenuApplicationContext(menuApplicationContextResource);
  }

  /** {@inheritDoc} */
  public String getGlobalView() {
    return _globalView;
  }

  /** {@inheritDoc} */
  public ModelAndView handleRequest(final RequestContext requestContext) {
    String id = requestContext.getParameter(ID_QUERY_STRING);
    // A missing id parameter gives null, which reprocesses the menus without changing the
    // selection.
    return handleSetActiveMenuItem(requestContext, id);
  }

  /** {@inheritDoc} */
  public ModelAndView handleSetActiveMenuItem(final RequestContext requestContext, final String id) {
    SessionContext sessionContext = requestContext.getSessionContext();

    NavigationState navigationState = NavigationUtils.getNavigationState(sessionContext);
    if (navigationState == null) {
      // The first request of a session builds the state from the menu context and stores it in the
      // session.
      navigationState = createNavigationState(sessionContext);
    }

    if (id != null) {
      // This marks the item leading to the match at each menu level on the path. If the id is
      // absent, nothing in the global menu changes.
      MenuItem selectedMenuItem = setActiveMenuItem(id, navigationState.getGlobalMenu());

      // Search the hidden menu if the id is absent from the global menu.
      if (selectedMenuItem == null) {
        selectedMenuItem = setActiveMenuItem(id, navigationState.getHiddenMenu());
      }

      if (selectedMenuItem == null) {
        // An id found in neither menu is an error rather than being ignored.
        throw new MelverioRuntimeException("NavigationControllerStrategy.1", id);
      }

      String url = selectedMenuItem.getUrl();
      if (url == null) {
        // An item without its own URL takes the URL of the selected leaf under its sub menu. That
        // sub menu must have a selected item at every level.
        url = NavigationUtils.getSelectionMenuItem(selectedMenuItem.getSubMenu()).getUrl();
      }
      navigationState.setSelectionUrl(url);
      navigationState.setControlPanelUrl(selectedMenuItem.getPanelUrl());
    }

    // This runs on every request, even without a new id. Only the global menu is processed; the
    // hidden menu never is.
    handleProcessMenu(navigationState, sessionContext);
    return new ModelAndView(getGlobalView());
  }

  /**
   * Sets the global view.
   * 
   * @param globalView
   *        the global view.
   */
  public void setGlobalView(final String globalView) {
    _globalView = globalView;
  }

  /**
   * Creates an application context.
   * 
   * @param configLocation
   *        the configuration location.
   * 
   * @return the application context.
   */
  protected ApplicationContext createApplicationContext(final String configLocation) {
    // This is called from the constructor, so an override runs before the subclass's own fields
    // are initialised.
    return new FileSystemXmlApplicationContext(configLocation);
  }

  /**
   * Processes the menu.
   * 
   * @param navigationState
   *        the navigation state.
   * @param sessionContext
   *        the session context.
   */
  protected void handleProcessMenu(final NavigationState navigationState,
    final SessionContext sessionContext) {
    processMenu(navigationState.getGlobalMenu(), sessionContext);
  }

  /**
   * Processes a menu and its menu items.
   * 
   * @param menu
   *        the menu.
   * @param session
   *        the session context.
   */
  protected void processMenu(final Menu menu, final SessionContext session) {
    MenuItem[] menuItems = menu.getMenuItems();
    // The traversal is depth-first: each item is processed before the items of its sub menu.
    for (int i = 0, size = menuItems.length; i < size; i++) {
      processMenuItem(menuItems[i], session);

      if (menuItems[i].getSubMenu() != null) {
        processMenu(menuItems[i].getSubMenu(), session);
      }
    }
  }

  /**
   * Processes a menu item.
   * 
   * @param menuItem
   *        the menu item.
   * @param session
   *        the session context.
   */
  protected abstract void processMenuItem(MenuItem menuItem, SessionContext session);

  /**
   * Creates a navigation state.
   * 
   * @param session
   *        the session context.
   * 
   * @return the navigation state
   */
  private NavigationState createNavigationState(final SessionContext session) {
    // Unless this bean is declared with prototype scope, Spring returns the same instance every
    // time, and all sessions share one state.
    NavigationState navigationState = (NavigationState) _menuApplicationContext.getBean(Constants.NAVIGATION_STATE_BEAN);

    // The state is stored before processing, so the session keeps it even if processing throws.
    NavigationUtils.setNavigationState(session, navigationState);
    handleProcessMenu(navigationState, session);

    // The initial URL follows the preselected path of the global menu, which needs a selected item
    // at every level.
    navigationState.setSelectionUrl(NavigationUtils.getSelectionMenuItem(
        navigationState.getGlobalMenu()).getUrl());

    return navigationState;
  }

  /**
   * Initialises the menu application context.
   * 
   * @param resource
   *        the menu application context resource.
   */
  private void initMenuApplicationContext(final Resource resource) {
    try {
      // getFile throws an IOException when the resource does not resolve to a file on the file
      // system, for example an entry inside a jar.
      Resource menuXmlResource = new FileSystemResource(resource.getFile());
      _menuApplicationContext = createApplicationContext(menuXmlResource.getURL().toString());
    }
    catch (IOException ioe) {
      throw new MelverioRuntimeException("NavigationControllerStrategy.0", ioe);
    }
  }

  /**
   * Sets the selected menu item.
   * 
   * @param id
   *        the id.
   * @param menu
   *        the menu.
   * 
   * @return the menu item.
   */
  private MenuItem setActiveMenuItem(final String id, final Menu menu) {
    MenuItem[] menuItems = menu.getMenuItems();
    for (int i = 0, size = menuItems.length; i < size; i++) {
      MenuItem subMenuItem = null;
      Menu navSubMenu = menuItems[i].getSubMenu();
      MenuItem navItem = menuItems[i];

      // The bean name is checked before descending, so an item whose name matches is chosen even
      // if its sub menu also contains the id.
      if (id != null && id.equals(navItem.getBeanName())) {
        subMenuItem = navItem;
      }
      else if (navSubMenu != null) {
        subMenuItem = setActiveMenuItem(id, navSubMenu);
      }

      if (subMenuItem != null) {
        // Marking happens while unwinding, so every menu from the root down to the match records
        // the item on the path. Other branches keep their earlier selection.
        menu.setSelectedMenuItem(menuItems[i]);
        return subMenuItem;
      }
    }

    return null; // Not found id
  }
}
