package com.melverio.multiterm.infrastructure.web;

/**
 * Utility class that stores constants.
 */
public class Constants {
    // -- Constants
    
    // Environmental/configuration constants
    
    /**
     * Updates servlet context with absolute path to the file.
     */
    public static final String SERVLET_ABSOLUTE_PATH_PROPERTY = "servlet.path";
    
    // -- Public static fields
    
    /**
     * HTTP context manager bean key.
     */
    public static final String HTTP_CONTEXT_MANAGER = "httpContextManager";
    
    /**
     * Default navigation controller bean key.
     */
    public static final String NAVIGATION_CONTROLLER = 
        "navigationController";
    
    /**
     * Navigation controller strategy key.
     */
    public static final String NAVIGATION_CONTROLLER_STRATEGY = 
        "navigationControllerStrategy";
    
    /**
     * Navigation state session key.
     */
    public static final String NAVIGATION_STATE_SESSION_KEY =
        "navigationState";

    /**
     * Navigation state bean key.
     */
    public static final String NAVIGATION_STATE_BEAN =
        "navigationStateBean";
    
    /**
     * Session expired menu item key.
     */
    public static final String SESSION_EXPIRED_MENU_BEAN =
        "loginMenuItemBean";

    
}
