package com.melverio.multiterm.infrastructure.mvc.model;

import org.springframework.beans.factory.BeanNameAware;

/**
 * Menu entry configured as a Spring bean; the bean name identifies the selected item in
 * NavigationState.
 */
public class MenuItem implements BeanNameAware {

    // -- Fields 
    private String _altKey;
    private String _beanName;
    /**
     * Both state values start at the ALWAYS value, 1, and are stored as raw ints with no check on
     * the setters.
     */
    private int _displayedStateValue = DisplayedState.ALWAYS.getValue();
    /**
     * Visible and enabled start false, so Menu.getFirstAvailableMenuItem skips an item until both
     * are set true.
     */
    private boolean _enabled;
    private int _enabledStateValue = EnabledState.ALWAYS.getValue();
    private Menu _subMenu;
    private String _titleKey;
    private String _url;
    private boolean _visible;
    private String _panelUrl;
    
    // -- Constructors
 
    /**
     * Default constructor.
     */
    public MenuItem() {
    }
    
    // -- Public methods
    
    /**
     * Get the menu item alt text key.
     * 
     * @return the alt text for the menu item.
     */
    public String getAltKey() {
        return _altKey;
    }
    
    /**
     * Get the bean name of this object.
     * 
     * @return the bean name
     */
    public String getBeanName() {
        return _beanName;
    }
    
    /**
     * Get the displayed state value of the menu item.
     * 
     * @return the displayed state value
     */
    public int getDisplayedStateValue() {
        return _displayedStateValue;
    }
    
    /**
     * Get the enabled state value of the menu item.
     * 
     * @return the enabled state value
     */
    public int getEnabledStateValue() {
        return _enabledStateValue;
    }
    
    /**
     * Get the sub menu for this item.
     * 
     * @return the child menu for this item.
     */
    public Menu getSubMenu() {
        return _subMenu;
    }
    
    /**
     * Get the title key.
     * 
     * @return the title key of the menu item.
     */
    public String getTitleKey() {
        return _titleKey;
    }
    
    /**
     * Get the URL.
     * 
     * @return the URL from menu item link.
     */
    public String getUrl() {
        return _url;
    }
    
    /**
     * Return true if enabled.
     * 
     * @return true if enabled.
     */
    public boolean isEnabled() {
        return _enabled;
    }

    /**
     * Return true if visible.
     * 
     * @return true if visible.
     */
    public boolean isVisible() {
        return _visible;
    }

    
    /**
     * Get the panel URL.
     * 
     * @return the panel URL.
     */
    public String getPanelUrl() {
        return _panelUrl;
    }
    
    // -- Bean property setter methods
    
    public void setAltKey(String altKey) {
        _altKey = altKey;
    }
    
    /**
     * Called by Spring with the bean id when the item is created from a bean definition.
     */
    public void setBeanName(String beanName) {
        _beanName = beanName;
    }
    
    public void setDisplayedStateValue(int displayedStateValue) {
        _displayedStateValue = displayedStateValue;
    }
    
    public void setEnabled(boolean enabled) {
        _enabled = enabled;
    }
    
    public void setEnabledStateValue(int enabledStateValue) {
        _enabledStateValue = enabledStateValue;
    }
    
    public void setSubMenu(Menu subMenu) {
        _subMenu = subMenu;
    }
    
    public void setTitleKey(String titleKey) {
        _titleKey = titleKey;
    }
    
    public void setUrl(String url) {
        _url = url;
    }
    
    public void setVisible(boolean visible) {
        _visible = visible;
    }
    
    public void setPanelUrl(String panelUrl) {
        _panelUrl = panelUrl;
    }
    
}
