/*
 * Typed enumeration of the two command kinds, which SplitContextFormControllerAdapter uses to
 * choose its handler.
 */
package com.melverio.multiterm.infrastructure.web.mvc.controller;

import com.melverio.multiterm.infrastructure.core.util.Enumeration;

public class RequestType extends Enumeration {
	public final static RequestType SUBMIT = new RequestType(1);
	public final static RequestType INIT = new RequestType(2);

	protected RequestType(int value) {
		super(value);
	}


	/**
	 * Maps an int value, 1 or 2, back to its constant through the Enumeration base.
	 */
	public static RequestType getInstance(int value) {
		return (RequestType) getInstance(RequestType.class, value);
	}
}
