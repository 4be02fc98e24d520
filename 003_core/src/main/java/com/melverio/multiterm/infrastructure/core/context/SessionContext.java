package com.melverio.multiterm.infrastructure.core.context;

/**
 * This represents any information that is shared amongst the user's requests, also known as user state.
 */
public interface SessionContext
	extends Context
{
	/**
	 * Retrieves the global context associated with this session context.
	 */
	public GlobalContext getGlobalContext();
}
