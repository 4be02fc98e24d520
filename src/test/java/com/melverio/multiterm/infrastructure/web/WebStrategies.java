/*
 * Holds the strategy beans that ControllerIntegrationTest dispatches to: each reads request
 * parameters or a bound command and returns a framework ModelAndView with the view name and model
 * entries the tests look for. Navigation builds on a menu resource, and Multi shows a Spring
 * multi-action controller handing its call on to a plain object.
 */
package com.melverio.multiterm.infrastructure.web;

import com.melverio.multiterm.infrastructure.core.context.RequestContext;
import com.melverio.multiterm.infrastructure.core.context.SessionContext;
import com.melverio.multiterm.infrastructure.core.exception.MelverioException;
import com.melverio.multiterm.infrastructure.mvc.ModelAndView;
import com.melverio.multiterm.infrastructure.mvc.controller.AbstractAdvancedFormControllerStrategy;
import com.melverio.multiterm.infrastructure.mvc.controller.AbstractControllerStrategy;
import com.melverio.multiterm.infrastructure.mvc.controller.AbstractFormControllerStrategy;
import com.melverio.multiterm.infrastructure.mvc.controller.AbstractNavigationControllerStrategy;
import com.melverio.multiterm.infrastructure.mvc.model.Errors;
import com.melverio.multiterm.infrastructure.mvc.model.MenuItem;
import com.melverio.multiterm.infrastructure.web.mvc.controller.SplitContextMultiActionController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.io.Resource;

/**
 * The strategies of a small application on the web framework, as an application hands them in.
 */
public class WebStrategies {

    /**
     * The command bean that the command, form and advanced controllers bind from the request's
     * "name" parameter.
     */
    public static class Command {
        private String _name;

        public String getName() {
            return _name;
        }

        public void setName(String name) {
            _name = name;
        }
    }

    /** Shows the request's user. */
    public static class Plain extends AbstractControllerStrategy {
        public ModelAndView handleRequest(RequestContext requestContext) {
            // The view name comes from the strategy's configuration through getModelAndView; a
            // missing user parameter puts null into the model.
            return getModelAndView().addObject("user", requestContext.getParameter("user"));
        }
    }

    /** Saves a named command; a command without a name is an error. */
    public static class Save extends AbstractFormControllerStrategy {
        public ModelAndView handleRequest(RequestContext requestContext, Object command) {
            String name = ((Command) command).getName();
            // Null and the empty string both count as missing; the form test posts an empty name
            // to reach this branch.
            if (name == null || name.length() == 0) {
                // The dispatch test sees this error as the form's global error, with the default
                // message "Server error:".
                return getErrorModelAndView(new Errors(new MelverioException(MelverioException.class, "ServerErrorDetail", null)));
            }
            return getSuccessModelAndView().addObject("saved", name);
        }
    }

    public static class Advanced extends AbstractAdvancedFormControllerStrategy {
        public ModelAndView handleRequest(RequestContext requestContext, Object command) {
            // The default handler, used when the post names no known button.
            return new ModelAndView("saved");
        }

        /**
         * Takes the command as a typed Command and is chosen when the "delete" parameter is
         * posted.
         */
        public ModelAndView handleDelete(RequestContext requestContext, Command command) {
            return new ModelAndView("deleted", "deleted", command.getName());
        }
    }

    /** Shows every menu item. */
    public static class Navigation extends AbstractNavigationControllerStrategy {
        public Navigation(Resource menu) {
            super(menu);
        }

        /**
         * Every menu item is made visible and enabled, whatever the session holds.
         */
        protected void processMenuItem(MenuItem menuItem, SessionContext session) {
            menuItem.setVisible(true);
            menuItem.setEnabled(true);
        }
    }

    /**
     * A plain object with no framework base class, taking the RequestContext directly.
     */
    public static class Lister {
        public ModelAndView list(RequestContext requestContext) {
            return new ModelAndView("listing", "page", requestContext.getParameter("page"));
        }
    }

    public static class Multi extends SplitContextMultiActionController {
        public org.springframework.web.servlet.ModelAndView list(HttpServletRequest request, HttpServletResponse response) throws Exception {
            // Hands the call to the method named "list" of a new Lister, so invokeMethod is
            // expected to turn the servlet request into the RequestContext that Lister.list takes.
            return invokeMethod("list", new Lister(), request, response);
        }
    }
}
