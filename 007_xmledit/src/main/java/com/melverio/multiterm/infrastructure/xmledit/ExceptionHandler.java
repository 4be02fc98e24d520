package com.melverio.multiterm.infrastructure.xmledit;

/**
 * Interface used for handling exceptions caught during editing entries in
 * browser.
 * 
 */
public interface ExceptionHandler {
    /**
     * Displays message and ask for confirmation.
     * 
     * @param messageId
     *            The Id of the message.
     * @param arguments
     *            The message arguments.
     * @return The confirmation (yes/ok = true, no/cancel = false).
     */
    public boolean handleConfirmation(Class clazz, String messageId,
            Object[] arguments);

    /**
     * Handles the exception according to implementation specific rules.
     * 
     * @param e
     *            The Exception to be handled.
     */
    public void handleException(Exception e);

    /**
     * Handles the exception according to implementation specific rules.
     * 
     * @param messageId
     *            The Id of the error message.
     */
    public void handleException(Class clazz, String messageId);

    /**
     * Handles the exception according to implementation specific rules.
     * 
     * @param messageId
     *            The Id of the error message.
     * @param arguments
     *            The arguments to insert into the message.
     */
    public void handleException(Class clazz, String messageId,
            Object[] arguments);
}
