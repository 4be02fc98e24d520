package com.melverio.multiterm.infrastructure.core.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * The Convertor class.
 * 
 */
public class Convertor {

	/**
	 * Create ByteArrayOutputStream stream from byte[].
	 * 
	 * @param data
	 *            the input data
	 * @return ByteArrayOutputStream
	 */
	public static ByteArrayOutputStream getStreamFromBytes(byte[] data) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The whole array is copied into a new stream. A null data array throws a
		// NullPointerException on data.length.
		baos.write(data, 0, data.length);
		return baos;
	}

	/**
	 * Converts a <code>ByteArrayOutputStream</code> byte[] into a
	 * <code>String</code>, using the platform's default charset.
	 * 
	 * @param buffer
	 *            the buffered byte array.
	 * @return the <code>String</code> corresponding to the buffered byte array.
	 * 
	 * @throws UnsupportedEncodingException
	 *             not thrown.
	 */
	public static String ConvertBytesToString(byte[] buffer)
			throws UnsupportedEncodingException {
		ByteArrayOutputStream data = Convertor.getStreamFromBytes(buffer);
		// Decodes with the platform default charset, so the same bytes can give different text on
		// different machines. The declared UnsupportedEncodingException is never thrown by this
		// overload.
		return data.toString();
	}

	/**
	 * Converts a <code>ByteArrayOutputStream</code> byte[] into a
	 * <code>String</code>, using the given encoding.
	 * 
	 * @param buffer
	 *            the buffered byte array.
	 * @param encoding
	 *            the string encoding.
	 * @return the <code>String</code> corresponding to the buffered byte array,
	 *         decoded with the given encoding.
	 * 
	 * @throws UnsupportedEncodingException
	 *             if the encoding is not supported.
	 */
	public static String ConvertBytesToString(byte[] buffer, String encoding)
			throws UnsupportedEncodingException {
		ByteArrayOutputStream data = Convertor.getStreamFromBytes(buffer);
		// An unknown encoding name raises UnsupportedEncodingException. Bytes that are invalid in
		// a known encoding are replaced, not rejected.
		return data.toString(encoding);
	}
}
