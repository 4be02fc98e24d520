package com.melverio.multiterm.infrastructure.core.exception;

import com.melverio.multiterm.infrastructure.core.message.LocMessage;
import com.melverio.multiterm.infrastructure.core.util.PackageHelper;
import com.melverio.multiterm.infrastructure.core.util.MelverioExceptionUtils;

import java.util.Locale;

/**
 * An unchecked exception whose message is looked up from the message resource
 * of a package by error id and filled in with arguments. Optionally the message
 * of the causing exception is appended as server error detail.
 */
public class MelverioRuntimeException extends RuntimeException {

	// -----------------------------------------------------
	// PROPERTIES
	// --------------------------------------------------------------

	protected LocMessage _message = null;
	
	protected String _packageName = null;
	protected String _errorId = null;
	protected String _serverMessage = null;
	protected Object[] _arguments = null;
	protected boolean _isServerMsg = false;
	private final String 
		SERVER_MSG_OPEN = " (",
		SERVER_MSG_CLOSE = ")";

	// --------------------------------------------------------------
	// CONSTRUCTORS
	// --------------------------------------------------------------

	/**
	 * Constructs a new runtime exception with a Message ID
	 *
	 * @param errorId The unique error id for the message
	 */
	public MelverioRuntimeException( String errorId ) {
		super();
		fixArguments( errorId, new Object[]{} );
	}

	public MelverioRuntimeException( String errorId, Object[] arguments ) {
		super();
		fixArguments( errorId, arguments );
	}

	public MelverioRuntimeException( String errorId, Object argument ) {
		super();
		fixArguments( errorId, new Object[]{ argument } );
	}

	public MelverioRuntimeException( Class clazz, String errorId, Object[] arguments ) {
		super();
		// The package is set before fixArguments, so the stack-trace lookup there is skipped and
		// the message bundle comes from this class's package.
		_packageName = PackageHelper.getPackageName( clazz );
		fixArguments( errorId, arguments );
	}

	public MelverioRuntimeException( String errorId, Throwable ex ) {
		super( ex );
		fixArguments( errorId, new Object[]{} );
	}

	public MelverioRuntimeException( String errorId, Throwable ex, boolean isServerMsg ) {
		super( ex );
		// ex must not be null here, because its message is read for the server detail.
		fixArguments( errorId, new Object[]{}, isServerMsg, ex.getMessage() );
	}

	public MelverioRuntimeException( String errorId, Object[] arguments, Throwable ex ) {
		super( ex );
		fixArguments( errorId, arguments );
	}

	public MelverioRuntimeException( String errorId, Object[] arguments, Throwable ex, boolean isServerMsg ) {
		super( ex );
		fixArguments( errorId, arguments, isServerMsg, ex.getMessage() );
	}

	public MelverioRuntimeException( String errorId, Object argument, Throwable ex ) {
		super( ex );
		fixArguments( errorId, new Object[]{ argument } );
	}

	public MelverioRuntimeException( String errorId, Object argument, Throwable ex, boolean isServerMsg ) {
		super( ex );
		fixArguments( errorId, new Object[]{ argument }, isServerMsg, ex.getMessage() );
	}

	public MelverioRuntimeException( Class clazz, String errorId, Object[] arguments, Throwable ex ) {
		super( ex );
		_packageName = PackageHelper.getPackageName( clazz );
		fixArguments( errorId, arguments );
	}

	public MelverioRuntimeException( Class clazz, String errorId, Object[] arguments, Throwable ex, boolean isServerMsg ) {
		super( ex );
		_packageName = PackageHelper.getPackageName( clazz );
		fixArguments( errorId, arguments, isServerMsg, ex.getMessage() );
	}
	
	/**
	 * Wrap a {@link MelverioException} in a Runtime to retain a stack trace
	 * @param e - The exception to wrap
	 */
	public MelverioRuntimeException(MelverioException e){
		// No fixArguments call here: the id, arguments and package come from the wrapped
		// exception, and no server detail is ever appended.
		super(e);
		_packageName = e.getPackageName();
		_errorId = e.getErrorId();
		_arguments = e.getArguments();
	}

	// --------------------------------------------------------------
	// PUBLIC METHODS
	// --------------------------------------------------------------

	public LocMessage getLocMessage() {
		return fixMessage();
	}

	public String getMessage() {
		return fixMessage().getMessage();
	}

	public String getMessage( Locale locale ) {
		return fixMessage().getMessage( locale );
	}

	public String toString() {
		return fixMessage().toString();
	}
	
	public final String getPackageName(){return _packageName;}
	
	public final String getErrorId(){return _errorId;}
	
	/**
	 * Returns the internal array, so changes made by a caller show in a message built later.
	 */
	public final Object[] getArguments(){return _arguments;}

	// --------------------------------------------------------------
	// PRIVATE METHODS
	// --------------------------------------------------------------

	private void fixArguments( String errorId, Object[] arguments ) {
		fixArguments(errorId, arguments, false, null);
	}

	private void fixArguments( String errorId, Object[] arguments, boolean isServerMsg, String serverMessage ) {
		_errorId = errorId;
		_arguments = arguments;
		_isServerMsg = isServerMsg;
		_serverMessage = serverMessage;
		
		// Without an explicit package, use the package of the class that threw the exception
		if( null == _packageName || _packageName.length() <= 0 ) {
			// The Throwable constructor has already filled in the stack trace, so trace[0] is the
			// frame that created this exception. A class in the default package has no dot and
			// leaves the package null.
			StackTraceElement[] trace = this.getStackTrace();
			if( null != trace && trace.length > 0 ) {
				String clsName = trace[ 0 ].getClassName();
				int idx = clsName.lastIndexOf( "." );
				if( idx > 0 ) {
					_packageName = clsName.substring( 0, idx );
				}
			}
		}
	}

	private LocMessage fixMessage() {
		if( null == _message ) {
			// Built on first access and cached. getMessage(locale) still looks up text per locale,
			// but the server detail and the verbose setting are fixed at this point.
			_message = new LocMessage( _packageName, _errorId, _arguments );
			// See if we should apply the server error message
			_message.appendMessage( fixServerMessage() );
		}
		return _message;
	}
	
	private String fixServerMessage()
	{
		String ret = null;
		// Detail is added only when the caller asked for it, the cause had a message and verbose
		// errors are on. Otherwise the result is null, which LocMessage treats as nothing to
		// append.
		if( _serverMessage != null && _isServerMsg && MelverioExceptionUtils.showVerboseErrors() ) {
			String detailHeader = new LocMessage( MelverioException.class, "ServerErrorDetail", null ).getMessage();
			// Example: a cause message "timeout" gives " (<header> timeout)", where the header is
			// the ServerErrorDetail text from MelverioException's bundle.
			ret = SERVER_MSG_OPEN + detailHeader + " " + _serverMessage + SERVER_MSG_CLOSE;
		}
		
		return ret;
	}
}
