package com.melverio.multiterm.infrastructure.core.message;

import com.melverio.multiterm.infrastructure.core.util.LocaleHelper;
import com.melverio.multiterm.infrastructure.core.util.PackageHelper;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.regex.Matcher;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.text.StringEscapeUtils;

/**
 * A message looked up by id in the bundle <package>.<resourceName> and filled in with arguments.
 * Each lookup uses the locale given at that call.
 */
public class LocMessage {

	private static final Log log = LogFactory.getLog( LocMessage.class );
	
	public static final String LOG_MESSAGE_RESOURCE_NAME = "logmessage";
	public static final String MESSAGE_RESOURCE_NAME = "message";

	// --------------------------------------------------------------
	// PROPERTIES
	// --------------------------------------------------------------
	private Object[] _arguments;
	private String _bundleName;
	private String _id;
	private String _appendMessage = null;
	private String _packageName;
	private String _resourceName;

	// --------------------------------------------------------------
	// CONSTRUCTORS
	// --------------------------------------------------------------
	public LocMessage( Class clazz, String id, Object[] arguments ) {
		init( PackageHelper.getPackageName( clazz ), id, arguments, MESSAGE_RESOURCE_NAME );
	}

	public LocMessage( Class clazz, String id, Object[] arguments, String resourceName ) {
		init( PackageHelper.getPackageName( clazz ), id, arguments, resourceName );
	}

	public LocMessage( String packageName, String id, Object[] arguments ) {
		init( packageName, id, arguments, MESSAGE_RESOURCE_NAME );
	}

	public LocMessage( String packageName, String id, Object[] arguments, String resourceName ) {
		init( packageName, id, arguments, resourceName );
	}
	
	// --------------------------------------------------------------
	// PUBLIC METHODS
	// --------------------------------------------------------------
	public void appendMessage( String appendMessage ) {
		_appendMessage = appendMessage;
	}
	
	  public String getBundleName() { 
		  return _bundleName; 
	  }
	  
	  public String getId() {
		  return _id; 
	  }
	  
	  public String getPackageName() { 
		  return _packageName; 
	  }
	  
	  public String getResourceName(){ return _resourceName; }
	
	  public String getMessage() { 
		  return getMessage( LocaleHelper.getLocale() ); 
	  }
	  
	  public String getMessage( Locale locale ) {
		  // The result is HTML-escaped, including arguments and appended text, so "<" arrives as
		  // "&lt;".
		  return StringEscapeUtils.escapeHtml4(findMessage( locale )); 
	  }

	  public String toString() {
		  return getMessage(); 
	  }
	  
	  public String toString( Locale locale ) { 
		  return getMessage( locale ); 
	  }

	  protected String findMessage( Locale locale ) {

		  if( _appendMessage == null ) {
			  _appendMessage = "";
		  }
		  
		  try {

			  PropertyResourceBundle bundle = (PropertyResourceBundle)PropertyResourceBundle.getBundle( _bundleName, locale );
		      // Appended text is joined before placeholder substitution, so any "{n}" inside it is
		      // also replaced.
		      return fixArguments( bundle.getString( _id ) + _appendMessage );
		      
		  } catch( MissingResourceException mre ) {
			  log.error(String.format("Could not find resource key %s from file %s for %s.", _id, _bundleName, locale.toString() ), mre);
			  // A missing bundle or key is logged, and the id itself becomes the message, still
			  // HTML-escaped by getMessage.
			  return _id; // just return the key as the message
		  }
	  }

	// --------------------------------------------------------------
	// PRIVATE METHODS
	// --------------------------------------------------------------
	private String findDefaultMessage() {
		return findMessage( LocaleHelper.getLocale() );
	}
	/**
	 *  Regex delimiters of the argument placeholders in a message
	 */
	
	private static final String REGEX_OPEN_BRACE = "\\{";
	private static final String REGEX_CLOSE_BRACE = "\\}";
	private String fixArguments( String message ) {
		 
		// The message format will have argument place holders as {n}, where 'n' starts with zero and increments
		if( _arguments != null && _arguments.length > 0 ) {
			String holder = "";
			for(int i=0; i < _arguments.length; i++) {
				// Example: "File {0} has {1} terms" with arguments "a.txt" and 5 gives "File a.txt
				// has 5 terms". Placeholders are replaced in index order, so an argument that
				// contains "{1}" is itself replaced in a later pass.
				holder = REGEX_OPEN_BRACE + i + REGEX_CLOSE_BRACE;
				try {
					// quoteReplacement keeps "$" and "\" in argument text literal. A null argument
					// throws, and its placeholder is left as it is.
					message = message.replaceAll( holder, Matcher.quoteReplacement( _arguments[i].toString() ) );
				} catch (Exception ex){
					// leave the placeholder unchanged
				}
			}
		} 
		return message;
	}

	private void init( String packageName, String id, Object[] arguments, String resourceName ) {
		_packageName = packageName;
		_id = id;
		_arguments = arguments;
		_resourceName = resourceName;
		// Example: package "com.example" with "message" gives the bundle "com.example.message".
		_bundleName = packageName + "." + resourceName;
	}	
	
}
