package com.melverio.multiterm.infrastructure.core.xml;

import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.core.util.StringHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;

/**
 * 
 * A class for creating the Document Object model from an XML input.
 * 
 */
public class DomLoader {
	/**
	 * JAXP attribute names used to select XML Schema validation and to supply the schema.
	 */
	private static String SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
	private static String SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";
	private static String XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";

	/**
	 * Utility classes may not be instantiated.
	 */
	private DomLoader() {
		super();
	}

	/**
	 * Loads a DOM Document from the file given by <code>xmlFile</code>.
	 * 
	 * @param xmlFile
	 *            The file containing the XML with which to create the DOM.
	 * @param schemaInputStream
	 *            input stream containing the schema
	 * @param errorHandler
	 *            Allows errors encountered during parsing to be handled
	 *            appropriately. If null, a default implementation is used
	 * @return Document (DOM) representing the contents of <code>xmlFile</code>.
	 * @throws MelverioException
	 *             if an error occurs creating the DOM from the XML.
	 */
	public static Document loadDocument(File xmlFile,
			InputStream schemaInputStream, ErrorHandler errorHandler)
			throws MelverioException {
		try {
			// File-open errors map to "DomLoader.0" and read or close errors to "DomLoader.1".
			// Parse failures keep the "DomLoader.4" raised by the stream overload.
			FileInputStream fis = new FileInputStream(xmlFile);
			try {
				return DomLoader.loadDocument(fis, schemaInputStream,
						errorHandler);
			} finally {
				fis.close();
			}
		} catch (FileNotFoundException e) {
			throw new MelverioException("DomLoader.0", e);
		} catch (IOException e) {
			throw new MelverioException("DomLoader.1", e);
		}
	}

	/**
	 * Loads a DOM Document from the input stream given by
	 * <code>inputStream</code>.
	 * 
	 * @param inputStream
	 *            The stream containing the XML with which to create the DOM.
	 * @param schemaInputStream
	 *            input stream containing the schema
	 * @param errorHandler
	 *            Allows errors encountered during parsing to be handled
	 *            appropriately. If null, a default implementation is used.
	 * @return Document (DOM) representing the contents of <code>inputStream</code>.
	 * @throws MelverioException
	 *             if an error occurs creating the DOM from the XML.
	 */
	public static Document loadDocument(InputStream inputStream,
			InputStream schemaInputStream, ErrorHandler errorHandler)
			throws MelverioException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();

			// XML Schema validation resolves elements by namespace, so namespace awareness must be
			// on.
			factory.setNamespaceAware(true);
			// Do not resolve external entities or external DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// This feature is parser-specific. If the parser does not recognise it, setFeature
			// throws ParserConfigurationException, which surfaces as "DomLoader.4".
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			if (schemaInputStream != null) {
				// setValidating turns validation on, and the two attributes switch it from DTD to
				// XML Schema read from the given stream. Without a schema, the input is only
				// checked for well-formedness.
				factory.setValidating(true);
				factory.setAttribute(SCHEMA_LANGUAGE, XML_SCHEMA);
				factory.setAttribute(SCHEMA_SOURCE, schemaInputStream);
			}

			DocumentBuilder builder = factory.newDocumentBuilder();

			if (errorHandler == null) {
				// A new default handler is created on each call where the caller passes none.
				errorHandler = new DataMapErrorHandler();
			}
			builder.setErrorHandler(errorHandler);

			// The caller keeps ownership of both inputStream and schemaInputStream; neither is
			// closed here.
			return builder.parse(inputStream);
		} catch (Exception e) {
			// Every failure, whether configuration, I/O, parsing or validation, is wrapped under
			// this single key.
			throw new MelverioException("DomLoader.4", e);
		}
	}

	/**
	 * Loads a DOM Document from the string given by <code>xml</code>.
	 * 
	 * @param xml
	 *            String from which to create the DOM.
	 * @param schemaInputStream
	 *            input stream containing the schema
	 * @param errorHandler
	 *            Allows errors encountered during parsing to be handled
	 *            appropriately. If null, a default implementation is used
	 * @return Document (DOM) representing the contents of <code>xml</code>.
	 * @throws MelverioException
	 *             if an error occurs creating the DOM from the XML.
	 */
	public static Document loadDocument(String xml,
			InputStream schemaInputStream, ErrorHandler errorHandler)
			throws MelverioException {
		try {
			// The string is encoded as UTF-8. An XML declaration inside it naming another encoding
			// would make the parser misread non-ASCII characters.
			InputStream xmlInputStream = StringHelper
					.getStreamFromString(xml);
			Document retValue = DomLoader.loadDocument(xmlInputStream,
					schemaInputStream, errorHandler);
			xmlInputStream.close();

			return retValue;
		} catch (UnsupportedEncodingException e) {
			// Key "DomLoader.2" is kept for encoding failures, and "DomLoader.3" for closing the
			// stream.
			throw new MelverioException("DomLoader.2", e);
		} catch (IOException e) {
			throw new MelverioException("DomLoader.3", e);
		}
	}
}
