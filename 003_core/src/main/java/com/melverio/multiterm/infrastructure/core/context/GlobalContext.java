package com.melverio.multiterm.infrastructure.core.context;

/**
 * Represents any information that is shared amongst all users and processes.
 */
public interface GlobalContext
	extends Context
{
	/**
	 * Utility method for conversion of server relative paths into absolute file system paths.
	 *
	 * @param	relativePath	Context relative path.
	 * @return	The absolute file system path that corresponds to the file specified by the context relative
	 *			path relativePath.	Returns null if relativePath doesn't exist in the context diretory.
	 */
	public String getAbsolutePath(String relativePath);
}
