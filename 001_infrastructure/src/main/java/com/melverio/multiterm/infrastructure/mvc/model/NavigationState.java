package com.melverio.multiterm.infrastructure.mvc.model;

import com.melverio.multiterm.infrastructure.mvc.controller.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the global and hidden menus and derives the selected path from the global menu.
 */
public class NavigationState {

    // -- Fields
    private Menu _globalMenu;
    private Menu _hiddenMenu;
    private String _selectionUrl;
    private String _controlPanelUrl;

    // -- Constructors

    /**
     * Default constructor.
     */
    public NavigationState() {
    }

    // -- Public methods

    /**
     * Get the global menu.
     * 
     * @return the global menu.
     */
    public Menu getGlobalMenu() {
        return _globalMenu;
    }

    /**
     * Get the hidden menu.
     * 
     * @return the hidden menu.
     */
    public Menu getHiddenMenu() {
        return _hiddenMenu;
    }
    
    /**
     * Utility method to get out a list of strings indicating which menu
     * and submenu is selected for the current menu item.
     * 
     * @return the list of menu items, starting from the root and ending with
     * the leaf of the navigation tree.
     */
    public String[] getMenuPath() {
        // Follows the selected item of each menu down through its submenus, so the titles run from
        // root to leaf.
        List pathElements = new ArrayList();
        getSubMenuTitles(_globalMenu, pathElements);
        
        return (String[])pathElements.toArray(new String[pathElements.size()]);
    }
    
    /**
     * Utility method to get out a list of strings indicating the keys describing
     * the position selected for the current menu item.
     * 
     * @return the list of menu items, starting from the root and ending with
     * the leaf of the navigation tree.
     */
    public String[] getPositionKeys() {
        // Same array as getMenuPath; both come from the title keys.
        return getMenuPath();
    }
    
    /**
     * Get the bean associated with the current selected menu item.
     * 
     * @return the name of the selected menu item bean.
     */
    public String getSelectionMenuItemBean() {
        // The selected item is resolved from the global menu only, never from the hidden menu.
        MenuItem menuItem = NavigationUtils.getSelectionMenuItem(_globalMenu);
        return menuItem.getBeanName();
    }
    
    /**
     * Get the URL to use when selecting the menu item.
     * 
     * @return the selection URL.
     */
    public String getSelectionUrl() {
        return _selectionUrl;
    }
    
    // -- Bean property setter methods
    
    public void setGlobalMenu(Menu globalMenu) {
        _globalMenu = globalMenu;
    }
    
    public void setHiddenMenu(Menu hiddenMenu) {
        _hiddenMenu = hiddenMenu;
    }
    
    public void setSelectionUrl(String selectionUrl) {
        _selectionUrl = selectionUrl;
    }
    
    public String getControlPanelUrl () {
        return _controlPanelUrl;
    }
    
    public void setControlPanelUrl (String controlPanelUrl) {
        _controlPanelUrl = controlPanelUrl;
    }

    
    
    
 // -- Protected methods 
    /**
     * Recursive method to return a list of titles.
     * 
     * @param menu the top menu in navigation.
     * @param pathElements the list of titles for the current selected menu.
     */
    protected void getSubMenuTitles(Menu menu, List pathElements) {
        // Every menu on the path must have a selection or a visible, enabled item. A null item
        // here throws NullPointerException.
        MenuItem menuItem = menu.getSelectedMenuItem();
        pathElements.add(menuItem.getTitleKey());
        
        // Recursion ends at the first selected item without a submenu. A menu reached again
        // through its own items never ends.
        if (menuItem.getSubMenu() != null) {
            getSubMenuTitles(menuItem.getSubMenu(), pathElements);
        }
    }
}
