package com.melverio.multiterm.infrastructure.core.context;

/**
 * Provides a default implementation for the SessionContext interface.
 */
public class DefaultSessionContext
	extends DefaultContext
	implements SessionContext
{
	private GlobalContext _globalContext;

	/**
	 * Creates a new instance of DefaultSessionContext using the specified global context.
	 */
	public DefaultSessionContext(GlobalContext globalContext)
	{
		// The superclass constructor has already created the item map. The global context is held
		// by reference and may be null.
		_globalContext = globalContext;
	}

	/**
	 * @inheritDoc
	 */
	public GlobalContext getGlobalContext()
	{
		return _globalContext;
	}

	/**
	 * Sets the global context associated with this session context.
	 */
	public void setGlobalContext(GlobalContext globalContext)
	{
		_globalContext = globalContext;
	}
}
