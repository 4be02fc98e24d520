/*
 * Declares an empty public class with no fields or methods.
 */
package com.melverio.multiterm.mtixedit;

public class TODO {}
