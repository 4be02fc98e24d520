/*
 * Defines the error that MtDate.asCalendar throws when a date string does not split into six
 * integer fields.
 */
package com.melverio.multiterm.infrastructure.core;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;

public class InvalidDateException extends MelverioException {
	
	public InvalidDateException() {
		super(InvalidDateException.class, "InvalidDateException.1", null);
	}
}
