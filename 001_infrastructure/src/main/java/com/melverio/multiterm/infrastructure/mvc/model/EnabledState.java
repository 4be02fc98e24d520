package com.melverio.multiterm.infrastructure.mvc.model;

import com.melverio.multiterm.infrastructure.core.util.Enumeration;

/**
 * Enumeration type for when a menu item is enabled. Only ALWAYS, value 1, is defined here;
 * MenuItem stores the int from getValue().
 */
public class EnabledState extends Enumeration {

    // -- Static fields

    /**
     * ALWAYS.
     */
    public static final EnabledState ALWAYS = new EnabledState(1);

    // -- Constructors

    /**
     * Constructor.
     *
     * @param value the value
     */
    protected EnabledState(int value) {
        super(value);
    }

    // -- Public methods

    /**
     * Get an instance.
     *
     * @param value the value
     * @return the EnabledState object
     */
    public static EnabledState getInstance(int value) {
        // Looks the instance up by this class and an int, so a value stored in MenuItem can be
        // turned back into an EnabledState.
        return (EnabledState) getInstance(EnabledState.class, value);
    }
}
