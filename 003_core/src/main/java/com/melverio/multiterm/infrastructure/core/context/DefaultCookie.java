package com.melverio.multiterm.infrastructure.core.context;

/**
 * Default implementation of a browser cookie: a name and a value.
 */
public class DefaultCookie implements Cookie
{
	private String _name;
	private String _value;

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getValue()
	{
		return _value;
	}

	public void setValue(String value)
	{
		_value = value;
	}
}
