package com.melverio.multiterm.infrastructure.core;

import java.io.Serializable;

/**
 * This class represents binary data in the MultiTerm infrastructure.
 */
public class MtBinary
  implements Serializable
{
  /**
   * The data.
   */
  private byte[] _bytes = null;

  /**
   * The constructor.
   */
  public MtBinary()
  {
  }

  /**
   * Constructor setting the bytes
   */
  public MtBinary(byte[] bytes)
  {
    // The array is kept as given, not copied, so later changes by the caller show through this
    // object.
    _bytes = bytes;
  }

  /**
   * Sets the binary

   * @param newBytes New value of property bytes.
   */
  public void setBytes(byte[] newBytes)
  {
    _bytes = newBytes;
  }

   /**
   * Returns the binary
   */
  public byte[] getBytes()
  {
    // Returns the stored array itself; it may be null.
    return _bytes;
  }
}
