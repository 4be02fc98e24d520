/*
 * A form controller that picks the strategy method for a submit by which request parameter is
 * present. The submit-method properties map parameter names to method names. handleSubmitRequest
 * reflectively invokes the matched method on the form controller strategy, passing the request
 * context and command. When no mapped parameter is present, it falls back to the
 * AdvancedFormControllerStrategy default handler.
 */
package com.melverio.multiterm.infrastructure.web.mvc.controller;

import com.melverio.multiterm.infrastructure.core.context.RequestContext;
import com.melverio.multiterm.infrastructure.core.exception.MelverioRuntimeException;
import com.melverio.multiterm.infrastructure.mvc.ModelAndView;
import com.melverio.multiterm.infrastructure.mvc.controller.AdvancedFormControllerStrategy;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Properties;

public class SplitContextAdvancedFormController extends SplitContextSimpleFormController implements FormRequestResolver {

	/**
	 * Keys are request parameter names; values are strategy method names whose parameters are
	 * (RequestContext, the command's class).
	 */
	private Properties _submitMethods;

	public Properties getSubmitMethods() {
		return _submitMethods;
	}

	public ModelAndView handleSubmitRequest(ControllerCommand controllerCommand) throws Exception {
		RequestContext requestContext = controllerCommand.getRequestContext();
		Object command = controllerCommand.getCommand();

		Method method = getSubmitMethod(requestContext, command);
		ModelAndView mav = null;

		if (method != null) {
			Object[] args = {requestContext, command};
			mav = (ModelAndView) method.invoke(getFormControllerStrategy(), args);
		} else {
			mav = getAdvancedFormControllerStrategy().handleDefaultRequest(requestContext, command);
		}

		return mav;
	}

	public void setSubmitMethods(Properties submitMethods) {
		this._submitMethods = submitMethods;
	}

	/**
	 * Returns the method for the first key whose parameter is present, in the unspecified
	 * Hashtable order of the Properties. A present but empty value still counts. For example, a
	 * request carrying only "save" maps to the method listed under "save".
	 */
	protected Method getSubmitMethod(RequestContext requestContext, Object command) {
		Enumeration keys = _submitMethods.keys();
		while (keys.hasMoreElements())
		{
			String key = (String) keys.nextElement();
			String value = requestContext.getParameter(key);

			if (value != null) {
				String methodName = _submitMethods.getProperty(key);
				Class[] args = {RequestContext.class, command.getClass()};

				try {
					// getMethod finds public methods only and needs the command's exact runtime
					// class. A missing method is therefore rethrown as a MelverioRuntimeException
					// rather than falling back to the default handler.
					return getFormControllerStrategy().getClass().getMethod(methodName, args);
				} catch (SecurityException e) {
					throw new MelverioRuntimeException("MethodInvocationError", e, false);
				} catch (NoSuchMethodException e) {
					throw new MelverioRuntimeException("MethodInvocationError", e, false);
				}

			}
		}

		return null;
	}

	private AdvancedFormControllerStrategy getAdvancedFormControllerStrategy() {
		return (AdvancedFormControllerStrategy) this.getFormControllerStrategy();
	}

}
