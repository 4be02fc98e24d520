/*
 * An argument-free MelverioException built from its own class and a fixed message key.
 */
package com.melverio.multiterm.mtix;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;

public class NoXrefSupportException extends MelverioException
{

  /**
   * Default constructor
   */
  public NoXrefSupportException()
  {
    super( NoXrefSupportException.class, "NoXrefSupportException.1", null);
  }

}
