/*
 * Declares an empty public class in the xmledit package.
 */
package com.melverio.multiterm.infrastructure.xmledit;

public class TODO {

}
