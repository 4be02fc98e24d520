package com.melverio.multiterm.infrastructure.xmledit;

import com.melverio.multiterm.infrastructure.core.message.LocMessage;

import java.applet.Applet;

import netscape.javascript.JSObject;

/**
 * Provides basic infrastructure for handling the exceptions in the browser.
 * 
 */
public class AppletExceptionHandler implements ExceptionHandler {
    
    /** Name of the user message displaying method in JavaScript. */
    private static final String JS_ALERT = "alert";

    /** Name of the user message confirmation method in JavaScript. */
    private static final String JS_CONFIRM = "confirm";

    /** Name of the JavaScript object represeting a browser window. */
    private static final String JS_WINDOW = "window";

    /** The main window object in JavaScript. */
    private JSObject _jsWindow;

    /**
     * @param jsWindow JavaScript window handler.
     * @param message  Message which needs to be displayed.
     */
    public static void alertMessage(JSObject jsWindow, String message) {
        // The message is wrapped as a one-element argument list for the JavaScript call.
        jsWindow.call(JS_ALERT, new String[] {message});
    }

    /**
     * @param jsWindow JavaScript window handler.
     * @param message  Message which needs to be displayed.
     * 
     * @return True if the user confirms the message.
     */
    public static boolean confirmMessage(JSObject jsWindow, String message) {
        // The result is cast to Boolean, matching what confirm returns.
        return ((Boolean) jsWindow.call(JS_CONFIRM,
                new String[] {message})).booleanValue();
    }

    /**
     *  Creates the main window object in JavaScript via <code>JSObject</code>.
     *  
     *  @param applet The window's <code>Applet</code> context.
     */
    public static JSObject createJsWindow(Applet applet) {
        // Gets the applet's window, then reads its "window" member.
        return (JSObject) JSObject.getWindow(applet).getMember(JS_WINDOW);
    }

    /**
     *  Constructor. 
     *  
     *  @param applet The window's <code>Applet</code> context.
     */
    public AppletExceptionHandler(Applet applet) {
        // The window is resolved once, and all later messages go to it.
        _jsWindow = createJsWindow(applet);
    }

    /**
     * @see ExceptionHandler#handleConfirmation(Class, String, Object[])
     */
    public boolean handleConfirmation(Class clazz, String messageId,
            Object[] arguments) {
        return confirmMessage(new LocMessage(clazz, messageId, arguments)
                .getMessage());
    }

    /**
     * @see ExceptionHandler#handleException(Class, String)
     */
    public void handleException(Class clazz, String messageId) {
        handleException(clazz, messageId, null);
    }

    /**
     * @see ExceptionHandler#handleException(Class, String, Object[])
     */
    public void handleException(Class clazz, String messageId,
            Object[] arguments) {
        alertMessage(new LocMessage(clazz, messageId, arguments).getMessage());
    }

    /**
     * @see ExceptionHandler#handleException(Exception)
     */
    public void handleException(Exception e) {
        // Only the exception message is shown. Its type and cause are not.
        alertMessage(e.getMessage());
    }

    protected void alertMessage(String message) {
        alertMessage(_jsWindow, message);
    }

    protected boolean confirmMessage(String message) {
        return confirmMessage(_jsWindow, message);
    }

}
