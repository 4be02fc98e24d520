package com.melverio.multiterm.infrastructure.core.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * A class for miscellaneous string-related functionality which is currently not
 * provided by the java.lang.String class.
 */

public class StringHelper
{
	/**
	 * Create InputStream stream from String.
	 * 
	 * @param in
	 *            the input String
	 * @return ByteArrayInputStream
	 */

	public static InputStream getStreamFromString(String in)
			throws UnsupportedEncodingException
	{
		// Always encodes as UTF-8, to match getStringFromStream. UTF-8 is always supported, so the
		// declared exception is not expected. A null string throws a NullPointerException.
		return new ByteArrayInputStream(in.getBytes("UTF-8"));
	}

	/**
	 * Create String from InputStream stream. Line separators are dropped.
	 * 
	 * @param in
	 *            the input InputStream
	 * @return String
	 */
	public static String getStringFromStream(InputStream in)
			throws IOException
	{
		StringBuffer buf = new StringBuffer();

		// The stream is decoded as UTF-8 whatever the stream itself declares. 16384 is the
		// reader's buffer size in chars.
		BufferedReader br = new BufferedReader(
				new InputStreamReader(in, "UTF-8"), 16384);

		// readLine strips \n, \r and \r\n, so lines are joined with nothing between them: "a\nb"
		// becomes "ab".
		String resultStr = br.readLine();

		while (resultStr != null)
		{
			buf.append(resultStr);
			resultStr = br.readLine();
		}

		// Closing the reader also closes the caller's stream.
		br.close();
		return buf.toString();
	}

	/**
	 * Adds <code>pad</code> at the beginning of <code>text</code> until
	 * length is reached.
	 * 
	 * @param text
	 *            the origin text
	 * @param length
	 *            the new length
	 * @param pad
	 *            the content used to pad the origin text
	 * @return the padded text
	 */
	public static String paddingLeft(String text, int length, char pad)
	{
		return padding(text, length, pad, true);
	}

	/**
	 * Adds <code>pad</code> char at the end of <code>text</code> until
	 * length is reached.
	 * 
	 * @param text
	 *            the origin text
	 * @param length
	 *            the new length
	 * @param pad
	 *            the content used to pad the origin text
	 * @return the padded text
	 */
	public static String paddingRight(String text, int length, char pad)
	{
		return padding(text, length, pad, false);
	}

	/**
	 * Helper function used by <code>paddingLeft</code> and
	 * <code>paddingRight</code> functions.
	 * 
	 * @param text
	 *            the origin text
	 * @param length
	 *            the new length
	 * @param pad
	 *            the content used to pad the origin text
	 * @param isPrePadded
	 *            flag indicating the type of padding (padding left or padding
	 *            right)
	 * 
	 * @return the padded text
	 */
	private static
	String padding(String text, int length, char pad, boolean isPrePadded)
	{
		// A null text throws a NullPointerException.
		StringBuffer sb = new StringBuffer(text);

		// The pad count is fixed as length minus the original length. Text already at or above
		// length comes back unchanged and is never truncated. For example, paddingLeft("7", 3,
		// '0') gives "007".
		for (int i = 0; i < (length - text.length()); i++)
		{
			if (isPrePadded)
			{
				sb.insert(0, pad);
			}
			else
			{
				sb.append(pad);
			}
		}

		return sb.toString();
	}

	/**
	 * Returns <code>true</code> if the given <code>text</code> is
	 * <code>null</code> or of zero length.
	 * 
	 * @param text
	 * @return <code>boolean</code>
	 */
	public static boolean isEmpty(String text)
	{
		// Whitespace-only text such as " " does not count as empty.
		return ((text == null) || (text.length() == 0));
	}
}
