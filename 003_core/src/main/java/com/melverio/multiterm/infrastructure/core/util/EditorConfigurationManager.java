package com.melverio.multiterm.infrastructure.core.util;

/**
 * Configure editor-related behaviour.
 */
public class EditorConfigurationManager
{

	/**
	 * One process-wide setting shared by every editor, and it starts out forbidding empty fields.
	 * It is a plain static, so a change on one thread may not be seen at once by others.
	 */
	private static boolean _permitEmptyFields = false;

	/**
	 * Whether editing of empty fields is permitted. If <code>true</code> then
	 * it is permitted, if <code>false</code> it is not.
	 * 
	 * @return boolean
	 */
	public static boolean isPermitEmptyFields()
	{
		return _permitEmptyFields;
	}

	/**
	 * If set to <code>true</code>, the editor will be permitted to set empty
	 * fields; if set to <code>false</code>, it will not be permitted.
	 * 
	 * @param permitEmptyFields
	 */
	public static void setPermitEmptyFields(boolean permitEmptyFields)
	{
		_permitEmptyFields = permitEmptyFields;
	}
}
