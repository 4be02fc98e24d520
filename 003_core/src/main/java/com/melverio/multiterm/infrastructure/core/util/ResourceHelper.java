package com.melverio.multiterm.infrastructure.core.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * A class for resource handling.
 * 
 */
public class ResourceHelper
{
	/**
	 * Get the resource pointed by <code>url</code> as a stream.
	 * 
	 * @param url
	 *            the url pointing the resource.
	 * @return ByteArrayInputStream
	 */
	public static ByteArrayInputStream getResourceAsStream(URL url)
			throws FileNotFoundException, IOException
	{
		return new ByteArrayInputStream(getResourceBytes(url));
	}

	/**
	 * Get the resource pointed by <code>url</code> as a string.
	 * 
	 * @param url
	 *            the url pointing the resource.
	 * @return String
	 */
	public static String getResourceAsString(URL url)
			throws FileNotFoundException, IOException
	{
		// The bytes are decoded with the platform default charset.
		return new String(getResourceBytes(url));
	}

	/**
	 * Get the resource pointed by <code>url</code> as byte array.
	 * 
	 * @param url
	 *            the url pointing the resource.
	 * @return byte[]
	 */
	private static byte[] getResourceBytes(URL url)
			throws FileNotFoundException, IOException
	{
		// Only the path part of the URL is used, so it must name a local file. Percent-escapes
		// such as %20 are decoded; a plus sign stays a plus sign.
		File file = new File(URLDecoder.decode(url.getPath().replace("+", "%2B"), "UTF-8"));
		FileInputStream is = new FileInputStream(file);
		try
		{
			// The whole file is held in a single array, so its size must fit in an int.
			byte[] resContent = new byte[(int) file.length()];
			new DataInputStream(is).readFully(resContent);
			return resContent;
		}
		finally
		{
			// Closed in finally so the handle is released even if reading fails.
			is.close();
		}
	}

}
