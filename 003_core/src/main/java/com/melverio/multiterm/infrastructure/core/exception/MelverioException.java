package com.melverio.multiterm.infrastructure.core.exception;

import com.melverio.multiterm.infrastructure.core.message.LocMessage;
import com.melverio.multiterm.infrastructure.core.util.PackageHelper;
import com.melverio.multiterm.infrastructure.core.util.MelverioExceptionUtils;

import java.util.Locale;

/**
 * Checked exception whose message is looked up from a localized resource bundle.
 *  
 * @see java.lang.Exception
 */
public class MelverioException extends Exception {

	protected LocMessage			_message				= null;

	/**
	 * Package whose message bundle holds the id: taken from the class argument, otherwise derived
	 * from the stack in fixArguments.
	 */
	protected String				_packageName			= null;
	protected String				_errorId				= null;

	/**
	 * The cause's getMessage text, recorded only by constructors that take isServerMsg, and shown
	 * only under the conditions checked in fixServerMessage.
	 */
	protected String				_serverMessage			= null;
	
	protected Object[]				_arguments				= null;
	
	protected boolean               _isServerMsg			= false;
	private final String SERVER_MSG_OPEN  = " (";
	private final String SERVER_MSG_CLOSE = ")";

	public MelverioException(String id) {
		fixArguments(id, new Object[]{ });
	}       
	
	public MelverioException(String id, Object[] args) {
		fixArguments(id, args);
	}       

	public MelverioException(String id, Object arg) {
		fixArguments(id, new Object[]{arg});
	} 
	
	/**
	 * The package is set before fixArguments runs, so the stack-based derivation there is skipped.
	 */
	public MelverioException(Class cls, String id, Object[] args) {
		this._packageName = PackageHelper.getPackageName(cls);
		fixArguments(id, args);
	}   

	public MelverioException(String id, Throwable t) {
		super(t);
		fixArguments(id, new Object[]{ });
	}
	
	/**
	 * t must be non-null, because its message is read as the server detail.
	 */
	public MelverioException(String id, Throwable t, boolean isServerMsg) {
		super(t);
		fixArguments(id, new Object[]{ }, isServerMsg, t.getMessage());
	}


	public MelverioException(String id, Object[] args, Throwable t) {
		super(t);
		fixArguments(id, args);
	}
	
	public MelverioException(String id, Object[] args, Throwable t, boolean isServerMsg) {
		super(t);
		fixArguments(id, args, isServerMsg, t.getMessage());
	}

	public MelverioException(String id, Object arg, Throwable t) {
		super(t);
		fixArguments(id, new Object[]{arg});
	} 
	
	public MelverioException(String id, Object arg, Throwable t, boolean isServerMsg) {
		super(t);
		fixArguments(id, new Object[]{arg}, isServerMsg, t.getMessage());
	} 
	
	public MelverioException(Class cls, String id, Object[] args, Throwable t) {
		super(t);
		this._packageName = PackageHelper.getPackageName(cls);
		fixArguments(id, args);
	}   
	
    public MelverioException(Class cls, String id, Object[] args, Throwable t, boolean isServerMsg) {
        super(t);

        this._packageName = PackageHelper.getPackageName(cls);

        fixArguments(id, args, isServerMsg, t.getMessage());
    }
	
	public LocMessage getLocMessage() {
		return fixMessage();
	}

	public String getMessage() {
		return fixMessage().getMessage();
	}
	
	public String getMessage(Locale locale) {
		return fixMessage().getMessage(locale);
	}
	
	public String toString() {
		return fixMessage().toString();
	}
	
	public final String getPackageName() {
		return _packageName;
	}
	
	public final String getErrorId() {
		return _errorId;
	}
	
	/**
	 * Returns the stored array itself, so a caller's edits reach a message that has not been built
	 * yet.
	 */
	public final Object[] getArguments() {
		return _arguments;
	}
	
	private void fixArguments(String id, Object[] args) {
		fixArguments(id, args, false, null);
	}	
	
	private void fixArguments(String id, Object[] args, boolean isServerMsg, String serverMessage) {
		this._errorId		= id;
		this._arguments     = args;
		this._serverMessage  = serverMessage;
		this._isServerMsg   = isServerMsg;

		// Without an explicit class, derive the package from the throwing frame
		if (null == _packageName || _packageName.length() <= 0) {
			// Example: created in com.a.b.Foo, trace[0] names com.a.b.Foo and the package becomes
			// com.a.b. A class in the default package has no dot, so idx is -1 and the package
			// stays null.
			StackTraceElement[] trace = getStackTrace();
			if (null != trace && trace.length > 0) {
				String clsName	= trace[0].getClassName();
				int idx			= clsName.lastIndexOf(".");
				if (idx > 0) {
					_packageName = clsName.substring(0, idx);
				}
			}
		}
	}

	private LocMessage fixMessage() {
		if (null == _message) {
			_message = new LocMessage(_packageName, _errorId, _arguments);
		    // fixServerMessage may return null; LocMessage treats a null suffix as empty at
		    // lookup.
		    _message.appendMessage(fixServerMessage());
		}
		return _message;
	}

    private String fixServerMessage() {
        // All three must hold: cause text present, the flag set at construction, and verbose
        // errors switched on globally.
        if (_serverMessage != null && _isServerMsg && MelverioExceptionUtils.showVerboseErrors()) {

            // The header is looked up by this.getClass(), not by _packageName, so the runtime
            // class decides which bundle supplies it.
            String detailHeader = new LocMessage(this.getClass(), "ServerErrorDetail", null).getMessage();

            // With header H and cause text M, this yields " (H M)", appended after the resolved
            // message.
            return new StringBuffer().append(SERVER_MSG_OPEN).append(detailHeader).append(" ").append(_serverMessage).append(SERVER_MSG_CLOSE).toString();
        }

        return null;
    }

}
