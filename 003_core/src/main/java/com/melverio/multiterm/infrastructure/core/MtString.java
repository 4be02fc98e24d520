package com.melverio.multiterm.infrastructure.core;

import org.w3c.dom.Document;

/**
 * This class represents string data or the document object model (DOM) in the
 * Multiterm infrastructure.
 */
public class MtString
{
  /**
   * The string data
   */
  private String _str = null;

  /**
   * The DOM data
   */
  private Document _doc = null;


  /**
   * Both the string and the DOM start unset.
   */
  public MtString()
  {
  }


  /**
   * Obtains the DOM
   */
  public Document getDOM()
  {
    // Returns null regardless of any stored data.
    return null;
  }
}
