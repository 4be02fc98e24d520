package com.melverio.multiterm.infrastructure.core;

import com.melverio.multiterm.infrastructure.core.util.StringHelper;

import java.util.Calendar;

/**
 * This class represents a date data in the MultiTerm infrastructure.
 * <p>
 * Contract between Clients of this class and Implementors of this class:
 * Any Calendar object returned by this class must have its milliseconds set to zero.
 */
public class MtDate 
{
	private Calendar _date = Calendar.getInstance();

	{
		_date.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * Returns the date
	 */
	final public Calendar getDate()
	{
		// Returns the stored Calendar itself, not a copy, so changing it changes this object.
		return _date;
	}
  
	/**
	 * Sets the date
	 */
	final public void setDate(Calendar date)
	{
		_date = date;
	}
	
	
	/**
	 * Returns a string representing a calendar instance, e.g. "2008-08-30T15:11:01"
	 * If the calendar is null, it returns null.
	 */
	public static String asString(Calendar c)
	{
		if (c == null) return null;

		StringBuffer buffer = new StringBuffer();
		// The year is not padded, so year 800 gives "800-...".
		buffer.append(c.get(Calendar.YEAR));
		buffer.append("-"); 
		// Calendar.MONTH is zero based, so August (7) is written as "08".
		buffer.append(asTwoDigitString(c.get(Calendar.MONTH)+1));
		buffer.append("-");
		buffer.append(asTwoDigitString(c.get(Calendar.DAY_OF_MONTH)));
		buffer.append("T");
		buffer.append(asTwoDigitString(c.get(Calendar.HOUR_OF_DAY)));
		buffer.append(":");
		buffer.append(asTwoDigitString(c.get(Calendar.MINUTE)));
		buffer.append(":");
		buffer.append(asTwoDigitString(c.get(Calendar.SECOND)));
		return buffer.toString();
	}
	
	private static String asTwoDigitString(int n)
	{
		return StringHelper.paddingLeft(String.valueOf(n), 2, '0');
	}
	
	/**
	 * Returns a calendar instance, given a date string in the format "2008-08-30T15:11:01".
	 * The milliseconds of the returned calendar are zero.
	 * If the string is null, it returns null.
	 * 
	 * @throws InvalidDateException 
	 */
	public static Calendar asCalendar(String s) throws InvalidDateException
	{
		if (s == null) return null;
		
		Calendar c = Calendar.getInstance();
		// The six-argument set below leaves milliseconds untouched, and getInstance starts at the
		// current time, so they are cleared here.
		c.set(Calendar.MILLISECOND, 0);
		
		// Splitting on '-', 'T' and ':' turns "2008-08-30T15:11:01" into six fields. Trailing
		// empty fields are dropped, so a trailing separator is still accepted. A leading '-'
		// yields seven fields and is rejected.
		String[] parts = s.split("-|T|:");
		
		if (parts.length != 6) {
			throw new InvalidDateException();
		}
		
		try {
			// The calendar is lenient by default, so an out-of-range field such as month 13 rolls
			// over instead of failing; the default time zone is used.
			c.set(MtDate.toInt(parts[0]), MtDate.toInt(parts[1])-1, MtDate.toInt(parts[2]),
				  MtDate.toInt(parts[3]), MtDate.toInt(parts[4]), MtDate.toInt(parts[5]));
		} catch (RuntimeException e) {
			// A NumberFormatException from a non-numeric field, such as one with spaces, is
			// reported as InvalidDateException.
			throw new InvalidDateException();
		}
		return c;
	}

	/**
	 * Returns an MtDate instance, given a date string in the format "2008-08-30T15:11:01".
	 * The milliseconds of the returned object are zero.
	 * If the string is null, it returns an MtDate object containint a null calendar.
	 * 
	 * @throws InvalidDateException 
	 */
	public static MtDate asDate(String s) throws InvalidDateException {
		MtDate d = new MtDate();
		// A null string gives an MtDate whose toString returns null.
		d.setDate(asCalendar(s));
		return d;
	}
	
	private static int toInt(String s)
	{
		return Integer.parseInt(s);
	}
	
	public String toString() {
		return asString(_date);
	}
}
