/*
 * Declares an empty class with no fields or methods.
 */
package com.melverio.multiterm.infrastructure.definition;

public class TODO {}
