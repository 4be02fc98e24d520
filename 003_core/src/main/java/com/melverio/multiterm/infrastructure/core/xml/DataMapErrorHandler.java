package com.melverio.multiterm.infrastructure.core.xml;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Default parse error handler of DomLoader: errors and fatal errors stop the parse, so that a
 * document that is not well formed or not valid is reported; warnings are ignored.
 */
public class DataMapErrorHandler implements ErrorHandler
{
	public void warning(SAXParseException exception) throws SAXException
	{
	}

	public void error(SAXParseException exception) throws SAXException
	{
		throw exception;
	}

	public void fatalError(SAXParseException exception) throws SAXException
	{
		throw exception;
	}
}
