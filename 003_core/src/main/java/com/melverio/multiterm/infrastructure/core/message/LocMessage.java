/*
 * Resolves a message id to text from a properties bundle named after a package and a resource,
 * substitutes {n} placeholders with arguments, and can append a suffix. Every constructor goes
 * through init, which fixes the bundle name. Each getMessage or toString call re-reads the bundle
 * through findMessage. When the requested locale lacks the entry, findMessage falls back once to
 * the LocaleHelper locale.
 */
package com.melverio.multiterm.infrastructure.core.message;

import com.melverio.multiterm.infrastructure.core.util.LocaleHelper;
import com.melverio.multiterm.infrastructure.core.util.PackageHelper;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.regex.Matcher;

public class LocMessage {

	public static final String LOG_MESSAGE_RESOURCE_NAME = "logmessage";
	public static final String MESSAGE_RESOURCE_NAME     = "message";

	private Object[] _arguments;
	/**
	 * packageName + "." + resourceName, e.g. com.x with message gives com.x.message; a null
	 * package gives null.message.
	 */
	private String _bundleName;
	private String _id;
	private String _appendMessage     = null;
	private String _packageName;
	private String _resourceName;

	private static final String REGEX_OPEN_BRACE   = "\\{";
	private static final String REGEX_CLOSE_BRACE  = "\\}";

	
	public LocMessage(Class cls, String id, Object[] arguments) {
		this.init(PackageHelper.getPackageName(cls),
		          id,
		          arguments,
		          MESSAGE_RESOURCE_NAME);
	}
	
	public LocMessage(Class cls, String id, Object[] arguments, String resourceName) {
		this.init(PackageHelper.getPackageName(cls),
		          id,
		          arguments,
		          resourceName);
	}	

	public LocMessage(String packageName, String id, Object[] arguments) {
		this.init(packageName, id, arguments, MESSAGE_RESOURCE_NAME);
	}

	public LocMessage(String packageName, String id, Object[] arguments, String resourceName) {
		this.init(packageName, id, arguments, resourceName);
	}

	/**
	 * A null suffix is turned into an empty string at lookup time.
	 */
	public void appendMessage(String appendMessage) {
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
	
	public String getResourceName() {
	    return _resourceName;
	}
	
	public String getMessage() {
		return getMessage(LocaleHelper.getLocale());
	}

	public String getMessage(Locale locale) {
	    return findMessage(locale);
	}

	public String toString() {
	    return getMessage();
	}

	public String toString(Locale locale) {
	    return getMessage(locale);
	}

	
	protected String findMessage(Locale locale) {
		if (_appendMessage == null) {
			_appendMessage = "";
		}

		try {
			PropertyResourceBundle bundle
				= (PropertyResourceBundle)PropertyResourceBundle.getBundle(_bundleName, locale);
			// The suffix is joined before substitution, so placeholders inside it are replaced as
			// well; the bundle must be properties-based for the cast.
			return fixArguments(new StringBuffer().append(bundle.getString(_id))
			                                      .append(_appendMessage)
			                                      .toString());
		}
		catch (MissingResourceException mre) {
			// Already using the default locale: falling back again would never end
			if (locale != null && locale.equals(LocaleHelper.getLocale())) {
				return mre.getMessage();
			}
			// Example: a lookup in French misses and French is not the LocaleHelper locale, so it
			// retries once with that locale. If that also misses, the branch above returns the
			// exception text.
			return findDefaultMessage();
		}
	}

	private String findDefaultMessage() {
		return findMessage(LocaleHelper.getLocale());
	}

	private String fixArguments(String message) {
		if (_arguments != null && _arguments.length > 0) {
			String holder = "";
			// Arguments apply in index order, so if argument 0's text contains {1}, the next pass
			// replaces it with argument 1. Placeholders without a matching argument stay as
			// written.
			for (int i = 0; i < _arguments.length; i++) {
				// Escaped braces make the regex match a literal {i}; "File {0} missing" with a.txt
				// becomes "File a.txt missing", every occurrence replaced.
				holder = new StringBuffer().append(REGEX_OPEN_BRACE)
				                           .append(i)
				                           .append(REGEX_CLOSE_BRACE)
				                           .toString();

				try {
					// quoteReplacement keeps '$' and '\' in an argument literal. A null argument
					// throws.
					message = message.replaceAll(holder, Matcher.quoteReplacement(_arguments[i].toString()));
				}
				catch (Exception e) {
					// Leave the placeholder when the argument cannot be substituted
				}
			}
		}
		return message;
	}

	private void init(String packageName, String id, Object[] arguments, String resourceName) {
		this._packageName  = packageName;
		this._id           = id;
		this._arguments    = arguments;
		this._resourceName = resourceName;
		this._bundleName   = new StringBuffer().append(packageName)
		                                       .append(".")
		                                       .append(resourceName)
		                                       .toString();
	}
}
