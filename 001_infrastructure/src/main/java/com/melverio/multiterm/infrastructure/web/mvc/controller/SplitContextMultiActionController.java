/*
 * MultiActionController variant whose handler methods live on a separate strategy object. Those
 * methods take a RequestContext, optionally followed by a command object, instead of the servlet
 * request and response. The method is found by name through reflection and invoked, and its
 * non-Spring ModelAndView is converted without binding errors.
 */
package com.melverio.multiterm.infrastructure.web.mvc.controller;

import com.melverio.multiterm.infrastructure.core.context.RequestContext;
import com.melverio.multiterm.infrastructure.core.exception.MelverioRuntimeException;
import com.melverio.multiterm.infrastructure.web.context.HttpContextManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;

public class SplitContextMultiActionController extends MultiActionController {

	/**
	 * Overload for handlers without a command object; the null command selects the one-argument
	 * lookup.
	 */
	protected ModelAndView invokeMethod(String methodName, Object strategy, 
			HttpServletRequest request,	HttpServletResponse response) throws Exception {
		
		return invokeMethod(methodName, strategy, request, response, null);
	}

	protected ModelAndView invokeMethod(String methodName, Object strategy, HttpServletRequest request,
			HttpServletResponse response, Object commandObject) throws Exception {

		// The request context is built before the try block, so a failure here is not wrapped in
		// MethodInvocationError.
		RequestContext requestContext = HttpContextManager.getInstance(request).createHttpRequestContext(request);
		
		try {
			Method method = null;
			ArrayList args = new ArrayList();
			args.add(requestContext);
			
			if (commandObject != null) {
				// getMethod needs exact parameter types, so a strategy method declared with a
				// supertype of the command's runtime class is not found and ends in
				// MethodInvocationError.
				method = strategy.getClass().getMethod(methodName, RequestContext.class, commandObject.getClass());
				args.add(commandObject);
			} else {
				method = strategy.getClass().getMethod(methodName, RequestContext.class);
			}

			
			// The argument list holds the request context and, when present, the command, matching
			// the signature looked up above. A handler returning another type fails this cast with
			// a ClassCastException, which none of the catches below handle.
			com.melverio.multiterm.infrastructure.mvc.ModelAndView melverioMav = (com.melverio.multiterm.infrastructure.mvc.ModelAndView) method.invoke(strategy, args.toArray(new Object[args.size()]));
			return SplitContextAdapterUtils.resolveModelAndView(request, melverioMav, null);
		} catch (IllegalArgumentException e) {
			throw new MelverioRuntimeException("MethodInvocationError", e, false);
		} catch (NoSuchMethodException e) {
			throw new MelverioRuntimeException("MethodInvocationError", e, false);
		} catch (IllegalAccessException e) {
			throw new MelverioRuntimeException("MethodInvocationError", e, false);
		} catch (InvocationTargetException e) {
			// A MelverioRuntimeException thrown by the strategy is rethrown unwrapped; any other
			// exception is wrapped.
			if (MelverioRuntimeException.class.isAssignableFrom(e.getTargetException().getClass()))
				throw (MelverioRuntimeException) e.getTargetException();
			else
				throw new MelverioRuntimeException("MethodInvocationError", e, false);
		}
	}

}
