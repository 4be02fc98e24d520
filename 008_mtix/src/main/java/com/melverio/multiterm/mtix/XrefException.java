package com.melverio.multiterm.mtix;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;

/**
 * Manages the throwing of Xref errors
 */
public class XrefException extends MelverioException
{

  /**
   * @see MelverioException#MelverioException(String)
   */
  public XrefException(String messageKey)
  {
    // Every constructor forwards its arguments unchanged to MelverioException; this class adds no
    // state of its own.
    super(messageKey);
  }

  /**
   * @see MelverioException#MelverioException(String,Object[])
   */
  public XrefException(String messageKey, Object[] messageArgs)
  {
    super(messageKey, messageArgs);
  }

  /**
   * @see MelverioException#MelverioException(String,Object[],Throwable)
   */
  public XrefException(String messageKey, Object[] messageArgs, Throwable cause)
  {
    super(messageKey, messageArgs, cause);
  }

}
