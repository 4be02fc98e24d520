package com.melverio.multiterm.infrastructure.xmledit;

/**
 * Handles edit controller exceptions.
 * 
 *  */
public class DefaultExceptionHandler {
    
    /**
     * Must be set before any handleException call. Otherwise every call fails with a
     * NullPointerException.
     */
    private ExceptionHandler _exceptionHandler;
    
    public void setExceptionHandler(ExceptionHandler exceptionHandler) {
        _exceptionHandler = exceptionHandler;
    }
        
    /**
     * @param e Exception to handle
     */
    public void handleException(Exception e) {
        _exceptionHandler.handleException(e);
    }
    
    /**
     * @param messageId The Id of the error message.
     */
    public void handleException(String messageId) {
        // Passes the runtime class, so subclasses report under their own class.
        _exceptionHandler.handleException(getClass(), messageId);
    }

    /**
     * @param messageId The Id of the error message.
     * @param arguments The message arguments.
     */
    public void handleException(String messageId, Object[] arguments) {
        _exceptionHandler.handleException(getClass(), messageId, arguments);
    }
}
