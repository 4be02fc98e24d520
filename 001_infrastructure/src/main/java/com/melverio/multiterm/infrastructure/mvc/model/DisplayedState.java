package com.melverio.multiterm.infrastructure.mvc.model;

import com.melverio.multiterm.infrastructure.core.util.Enumeration;

/**
 * Enumeration type for when a menu item is displayed. Only ALWAYS, value 1, is defined here;
 * MenuItem stores the int from getValue().
 */
public class DisplayedState extends Enumeration {

    // -- Static fields

    /**
     * ALWAYS.
     */
    public static final DisplayedState ALWAYS = new DisplayedState(1);

    // -- Constructors

    /**
     * Constructor.
     *
     * @param value the value
     */
    protected DisplayedState(int value) {
        super(value);
    }

    // -- Public methods

    /**
     * Get an instance.
     *
     * @param value the value
     * @return the DisplayedState object
     */
    public static DisplayedState getInstance(int value) {
        // Looks the instance up by this class and an int, so a value stored in MenuItem can be
        // turned back into a DisplayedState.
        return (DisplayedState) getInstance(DisplayedState.class, value);
    }
}
