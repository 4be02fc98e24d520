package com.melverio.multiterm.infrastructure.core;

/**
 * This class stores the MultiTerm MRI attributes.
 */
public class Mri
{
  /**
   * The constructor.
   */
  public Mri()
  {
  }
  
  /**
   * The constructor.
   */
  public Mri(String mri)
  {
  }

  /**
   * Sets the MRI
   */
  public void setMri(String mri)
  {
  }

  /**
   * Gets the MRI
   */
  public String getMri()
  {
    // No state is kept, so every getter in this class returns null or zero whatever was passed to
    // the setters or constructor.
    return null;
  }

  /**
   * Sets the MRI server
   */
  public void setServer(String server)
  {
  }

  /**
   * Gets the MRI server
   */
  public String getServer()
  {
    return null;
  }

  /**
   * Sets the MRI termbase
   */
  public void setTermbase(int termbase)
  {
  }

  /**
   * Gets the MRI termbase
   */
  public long getTermbase()
  {
    return 0;
  }

  /**
   * Sets an MRI parameter
   */
  public void setParameter(String name, String value)
  {
  }

  /**
   * Gets an MRI parameter
   */
  public String getParameter(String name)
  {
    return null;
  }
}
