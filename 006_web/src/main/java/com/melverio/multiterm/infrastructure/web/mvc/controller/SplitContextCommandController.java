package com.melverio.multiterm.infrastructure.web.mvc.controller;

import com.melverio.multiterm.infrastructure.mvc.ModelAndView;
import com.melverio.multiterm.infrastructure.mvc.controller.CommandControllerStrategy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class SplitContextCommandController extends AbstractCommandController implements RequestResolver {

    private CommandControllerStrategy _commandControllerStrategy;
    
    public void setCommandControllerStrategy(CommandControllerStrategy commandControllerStrategy) {
        _commandControllerStrategy = commandControllerStrategy;
    }

    /**
     * The strategy must be set first, or this call throws a NullPointerException.
     */
    public ModelAndView handleSubmitRequest(ControllerCommand controllerCommand) {

        return _commandControllerStrategy.handleRequest(controllerCommand.getRequestContext(),
                controllerCommand.getCommand());
    }
    
    /**
     * Spring calls this after binding. Bind errors travel inside the command and are not checked
     * here. It returns Spring's ModelAndView, not the project type that handleSubmitRequest
     * returns.
     */
    protected org.springframework.web.servlet.ModelAndView handle(HttpServletRequest httpRequest, HttpServletResponse httpResponse, Object command, BindException bindErrors) throws Exception {
        
        ControllerCommand controllerCommand = new ControllerCommand();

        // Every request that reaches handle is treated as a submit.
        controllerCommand.setRequestType(RequestType.SUBMIT);
        controllerCommand.setHttpServletRequest(httpRequest);
        controllerCommand.setHttpServletResponse(httpResponse);
        controllerCommand.setBindException(bindErrors);
        controllerCommand.setCommand(command);
        
        return new SplitContextCommandControllerAdapter(this).submitCommand(controllerCommand);
    }    

}
