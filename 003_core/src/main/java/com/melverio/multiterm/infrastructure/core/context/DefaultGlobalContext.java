package com.melverio.multiterm.infrastructure.core.context;

/**
 * Provides a default implementation for the GlobalContext interface.
 */
public class DefaultGlobalContext
	extends DefaultContext
	implements GlobalContext
{
	/**
	 * @inheritDoc
	 */
	public String getAbsolutePath(String relativePath)
	{
		// Always returns null, which callers cannot tell apart from a path that does not exist.
		return null;
	}

}
