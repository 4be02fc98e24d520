package com.melverio.multiterm.infrastructure.mvc.model;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;

import java.util.ArrayList;

/**
 * Utility class wrapping errors.
 */
public class Errors {

    // -- Fields

    private ArrayList _errors = new ArrayList();

    // -- Constructors

    /**
     * Default constructor.
     */
    public Errors() {
    }

    /**
     * Constructor for Errors.
     *
     * @param e the melverioException.
     */
    public Errors(MelverioException e) {
        this();
        // The list is already created by the field initializer, so the given exception becomes the
        // only entry.
        add(e);
    }

    // -- Public methods

    /**
     * Add an error.
     *
     * @param e MelverioException error to add.
     */
    public void add(MelverioException e) {
        // Duplicates and null are accepted; size() counts each add.
        _errors.add(e);
    }

    /**
     * Remove a error.
     *
     * @param e the error to remove.
     */
    public void remove(MelverioException e) {
        // Removes only the first equal entry; an error added twice stays once.
        _errors.remove(e);
    }

    /**
     * Return an error.
     *
     * @param index the index of the error to get.
     * @return the error.
     */
    public MelverioException get(int index) {
        // Throws IndexOutOfBoundsException outside 0 to size() - 1.
        return (MelverioException) _errors.get(index);
    }

    /**
     * Return the # of errors.
     *
     * @return the size.
     */
    public int size() {
        return _errors.size();
    }
}
