/*
 * Declares an empty public class with no members.
 */
package com.melverio.multiterm.mtix;

public class TODO
{
}
