package com.melverio.multiterm.infrastructure.core.exception;

import com.melverio.multiterm.infrastructure.core.message.LocMessage;
import com.melverio.multiterm.infrastructure.core.util.PackageHelper;
import com.melverio.multiterm.infrastructure.core.util.MelverioExceptionUtils;

import java.util.Locale;

/**
 * Unchecked exception whose message is looked up from a localized resource bundle.
 *  
 */
public class MelverioRuntimeException extends RuntimeException {

	protected LocMessage			_message				    = null;

	/**
	 * Either set from an explicit class, copied from a wrapped exception, or derived from the top
	 * stack frame in fixArguments.
	 */
	protected String				_packageName			= null;
	protected String				_errorId				    = null;

	/**
	 * Holds the cause's message only for isServerMsg constructors; otherwise null, which
	 * suppresses the detail suffix.
	 */
	protected String				_serverMessage			= null;
	
	protected Object[]				_arguments				= null;
	
	protected boolean               _isServerMsg			= false;
	private final String SERVER_MSG_OPEN  = " (";
	private final String SERVER_MSG_CLOSE = ")";

	public MelverioRuntimeException(String id) {
		fixArguments(id, new Object[]{ });
	}       
	
	public MelverioRuntimeException(String id, Object[] args) {
		fixArguments(id, args);
	}       

	public MelverioRuntimeException(String id, Object arg) {
		fixArguments(id, new Object[]{arg});
	} 
	
	/**
	 * Setting the package first makes fixArguments skip the stack-frame derivation.
	 */
	public MelverioRuntimeException(Class cls, String id, Object[] args) {
		this._packageName = PackageHelper.getPackageName(cls);
		fixArguments(id, args);
	}   

	public MelverioRuntimeException(String id, Throwable t) {
		super(t);
		fixArguments(id, new Object[]{ });
	}
	
	/**
	 * t must be non-null here, since t.getMessage() supplies the server detail.
	 */
	public MelverioRuntimeException(String id, Throwable t, boolean isServerMsg) {
		super(t);
		fixArguments(id, new Object[]{ }, isServerMsg, t.getMessage());
	}

	public MelverioRuntimeException(String id, Object[] args, Throwable t) {
		super(t);
		fixArguments(id, args);
	}

	public MelverioRuntimeException(String id, Object[] args, Throwable t, boolean isServerMsg) {
		super(t);
		fixArguments(id, args, isServerMsg, t.getMessage());
	}
	
	public MelverioRuntimeException(String id, Object arg, Throwable t) {
		super(t);
		fixArguments(id, new Object[]{arg});
	} 
	
	public MelverioRuntimeException(String id, Object arg, Throwable t, boolean isServerMsg) {
		super(t);
		fixArguments(id, new Object[]{arg}, isServerMsg, t.getMessage());
	} 
	
	public MelverioRuntimeException(Class cls, String id, Object[] args, Throwable t) {
		super(t);
		this._packageName = PackageHelper.getPackageName(cls);
		fixArguments(id, args);
	}   

    public MelverioRuntimeException(Class cls, String id, Object[] args, Throwable t, boolean isServerMsg) {
        super(t);
        this._packageName = PackageHelper.getPackageName(cls);
        fixArguments(id, args, isServerMsg, t.getMessage());
    }   

    /**
     * Copies package, id and arguments but not the server message or flag, so the wrapped text has
     * no detail suffix. fixArguments is not called, so a null package from te stays null rather
     * than being derived from the stack.
     */
    public MelverioRuntimeException(MelverioException te) {
		super(te);
		this._packageName = te.getPackageName();
		this._errorId     = te.getErrorId();
		this._arguments   = te.getArguments();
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
	 * Hands out the internal array, not a copy.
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
		this._isServerMsg   = isServerMsg;
		this._serverMessage = serverMessage;

		// Without an explicit class, derive the package from the throwing frame
		if (null == _packageName || _packageName.length() <= 0) {
			// Example: thrown from org.x.Svc, the package becomes org.x. A class name without a
			// dot gives idx -1, which leaves the package unset.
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
			// A null return from fixServerMessage becomes an empty suffix inside LocMessage.
			_message.appendMessage(fixServerMessage());
		}
		return _message;
	}

    private String fixServerMessage() {
        // The detail is shown only if cause text exists, the constructor flag was true, and the
        // global verbose switch is on.
        if (_serverMessage != null && _isServerMsg && MelverioExceptionUtils.showVerboseErrors()) {

            // Looked up by the runtime class, independent of _packageName.
            String detailHeader = new LocMessage(this.getClass(), "ServerErrorDetail", null).getMessage();

            // Header H and cause text M produce " (H M)" after the main message.
            return new StringBuffer().append(SERVER_MSG_OPEN).append(detailHeader).append(" ").append(_serverMessage).append(SERVER_MSG_CLOSE).toString();
        }

        return null;
    }


}
