/*
 * Keeps an ordered list of menu items and tracks which one is selected; when no item has been
 * selected, reading the selection lazily picks the first item that is both visible and enabled.
 */
package com.melverio.multiterm.infrastructure.mvc.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Menu {

    // -- Fields
    private List _menuItems;
    private MenuItem _selectedMenuItem;

    // -- Constructors
    
    /**
     * Constructor.
     * 
     * @param menuItems the list of MenuItems.
     */
    public Menu(List menuItems) {
        // The list is copied, so later changes to the caller's list do not alter this menu.
        _menuItems = new ArrayList(menuItems);
    }
    
    // -- Public methods
    
    public MenuItem getFirstAvailableMenuItem() {
        for (Iterator iter = _menuItems.iterator(); iter.hasNext();) {
            MenuItem item = (MenuItem)iter.next();
            if (item.isVisible() && item.isEnabled()) {
                return item;
            }
        }
        // Reached when the menu is empty or no item is both visible and enabled.
        return null;
            
    }

    public MenuItem getMenuItem(int index) {
        return (MenuItem) _menuItems.get(index);
    }
    
    
    /**
     * Get the menu items.
     * 
     * @return the menu items.
     */
    public MenuItem[] getMenuItems() {
        return (MenuItem[])_menuItems.toArray(new MenuItem[_menuItems.size()]);
    }

    public MenuItem getSelectedMenuItem() {
        // A null result is not cached, so the search is retried on each call until an item
        // qualifies.
        if (_selectedMenuItem == null) {
            _selectedMenuItem = getFirstAvailableMenuItem();
        }
        return _selectedMenuItem;
    }
    
    /**
     * Passing null clears the selection, so the next read falls back to the first available item.
     */
    public void setSelectedMenuItem(MenuItem selectedMenuItem) {
        _selectedMenuItem = selectedMenuItem;
    }
    
    
}
