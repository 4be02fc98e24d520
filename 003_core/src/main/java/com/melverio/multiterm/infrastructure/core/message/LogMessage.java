/*
 * Builds English log lines from the logmessage bundle in a class's package, prefixed with a job id
 * when one is given. One constructor takes placeholder arguments. The other instead records the
 * exception message and shortened parameters as trailing error data. getMessage reads the bundle,
 * then fixArguments adds the prefix, substitutes placeholders and appends the error data, in that
 * order.
 */
package com.melverio.multiterm.infrastructure.core.message;

import com.melverio.multiterm.infrastructure.core.util.PackageHelper;

import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.regex.Matcher;

public class LogMessage {

	public static final String LOG_MESSAGE_RESOURCE_NAME = "logmessage";

	private String _packageName;
	private String _resourceName;
	private Object[] _arguments;

	private String _bundleName;
	private String _id;
	private String _jobId;
	private static final String REGEX_OPEN_BRACE   = "\\{";
	private static final String REGEX_CLOSE_BRACE  = "\\}";

    private String[] _errorData = null;

	public LogMessage(Class clazz, String id, String jobId, Object[] arguments) {
		init(PackageHelper.getPackageName(clazz), id, jobId, arguments, LOG_MESSAGE_RESOURCE_NAME);
	}

    /**
     * ex must be non-null, and params must be Strings or null, since the list is copied into a
     * String[]. Arguments stay empty, so placeholders in the bundle text remain unfilled.
     */
    public LogMessage(Class clazz, String id, String jobId, Exception ex, Object[] params) {
        ArrayList array = new ArrayList();

        array.add(ex.getMessage());

        // Long string parameters are cut to 30 characters
        if (params != null && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                // A 45-character string keeps its first 30 characters (indices 0 to 29); one of
                // exactly 30 passes unchanged.
                if (params[i] instanceof String && ((String)params[i]).length() > 30) {
                    array.add(((String)params[i]).substring(0, 30));
                } else {
                    array.add(params[i]);
                }
            }
        }

        _errorData = (String[])array.toArray(new String[array.size()]);

        init(PackageHelper.getPackageName(clazz), id, jobId, new Object[]{}, LOG_MESSAGE_RESOURCE_NAME);
    }

	public String getMessage() {
		// Always English, and there is no fallback to any other locale.
		return getMessage(Locale.ENGLISH);
	}

	public String toString() {
	    return getMessage();
	}


	private void init(String packageName, String id, String jobId, Object[] arguments,  String resourceName) {
		this._packageName  = packageName;
		this._id           = id;
		this._jobId        = jobId;
		this._arguments    = arguments;
 		this._resourceName = resourceName;
		this._bundleName   = new StringBuffer().append(packageName).append(".").append(resourceName).toString();
	}

	private String fixArguments(String message) {
	    // The prefix goes on before substitution, so a {n} inside the job id would be replaced
	    // too.
	    if (_jobId != null) {
	        message = new StringBuffer().append(_jobId).append(" ").append(message).toString();
	    }


		if (_arguments != null && _arguments.length > 0) {
			String holder = "";
			for (int i = 0; i < _arguments.length; i++) {
				holder = new StringBuffer().append(REGEX_OPEN_BRACE).append(i).append(REGEX_CLOSE_BRACE).toString();

				try {
					message = message.replaceAll(holder, Matcher.quoteReplacement(_arguments[i].toString()));
				}
				catch (Exception e) {
					// Leave the placeholder when the argument cannot be substituted
				}
			}
		}

		// Example: text "Load failed", job J1, exception message E and parameter p give "J1 Load
		// failed E p".
		if (_errorData != null && _errorData.length > 0) {
			StringBuffer buff = new StringBuffer();
			for (int j = 0; j < _errorData.length; j++) {
				buff.append(new StringBuffer().append(" ").append(_errorData[j]).toString());
			}

			message = new StringBuffer().append(message).append(buff.toString()).toString();
		}

		return message;
	}


	protected String getMessage(Locale locale) {
		try {
			PropertyResourceBundle bundle
				= (PropertyResourceBundle)PropertyResourceBundle.getBundle(_bundleName, locale);
			return fixArguments(bundle.getString(_id));
		}
		catch (MissingResourceException mre) {
			// A missing bundle or key returns the exception's text in place of the log line.
			return mre.getMessage();
		}
	}

}
