package com.melverio.multiterm.infrastructure.web;

import com.melverio.multiterm.infrastructure.core.exception.MelverioRuntimeException;
import com.melverio.multiterm.infrastructure.core.util.MelverioExceptionUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.SimpleMappingExceptionResolver;
import org.springframework.web.servlet.support.RequestContextUtils;

/**
 * Adds the localized message of a MelverioRuntimeException to the view chosen by the mapping rules
 * of the superclass.
 */
public class MelverioRuntimeExceptionHandler extends SimpleMappingExceptionResolver {
    
    // -- Fields
    
    private static final Log _logger = LogFactory.getLog(MelverioRuntimeExceptionHandler.class);
    private String _defaultErrorView;
    
    // -- Public methods
    
    /**
     * Get the default error view to direct to.
     * 
     * @return the default error view.
     */
    public String getDefaultErrorView() {
        return _defaultErrorView;
    }

    
    /**
     * Resolve MelverioException errors to the error page with the
     * description of the error.
     * 
     * @param request HttpServletRequest servlet request.
     * @param response HttpServletResponse servlet response.
     * @param handler Object the handler object.
     * @param ex Exception the exception to process.
     * @return the ModelAndView object to do exception handling.
     */
    public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response, Object handler,
            Exception ex) {
        
        // The superclass picks the view first, so a Melverio cause never decides which page is
        // shown.
        ModelAndView modelAndView = super.resolveException(request, response, handler, ex);
        MelverioRuntimeException melverioException = MelverioExceptionUtils.getMelverioRuntimeExceptionCause(ex);
        
        if (melverioException != null) {
            // Logged without a request locale, while the model gets the text in the locale of the
            // request.
            _logger.fatal(melverioException.getLocMessage().getMessage());

            // Other exceptions have no cause found here and leave the view unchanged.
            String message = melverioException.getLocMessage().getMessage(RequestContextUtils.getLocale(request));
            // No view is resolved when the exception is not mapped and no default view is set
            if (modelAndView != null) {
                // Overwrites the entry that SimpleMappingExceptionResolver exposes under its
                // default "exception" attribute, replacing the exception object with the text.
                modelAndView.getModel().put("exception", message);
            }
        }
        
        return modelAndView;
    }
    
    // -- Bean property setter methods
    
    
    public void setDefaultErrorView(String errorView) {
        // The superclass uses the value for resolution, and the copy backs getDefaultErrorView.
        super.setDefaultErrorView(errorView);
        _defaultErrorView = errorView;
    }
}
