package com.melverio.multiterm.stubs;

import com.melverio.multiterm.mtixedit.EditControllerApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import netscape.javascript.JSObject;

/**
 * Stand-in for the browser page that holds the editor applet: the start of the editor.
 * <p>
 * Usage: PageHost TERMBASE_FOLDER [name=value ...]. The values are the applet's parameters
 * (locale, permitEmptyMandatoryFields, path, sessionId) and the page's: entry (the number of the
 * entry to open, none for a new entry) and confirm (no makes the page decline every confirm).
 * Then each line of standard input is a page-script call: a method name and its arguments,
 * separated by blanks, an argument with blanks in double quotes. What the call gives back is
 * printed; stop() is called at the end of input.
 * </p>
 */
public class PageHost
{
	private final EditControllerApplet _applet = new EditControllerApplet();
	private final PageWindow _window;

	public PageHost(final Termbase termbase, final Properties parameters, final PrintStream out)
	{
		_window = new PageWindow(termbase, parameters.getProperty("entry", ""), out);
		_window.setConfirm(!"no".equals(parameters.getProperty("confirm")));
		final AppletContext context = (AppletContext)Proxy.newProxyInstance(
			AppletContext.class.getClassLoader(), new Class[] {AppletContext.class},
			new InvocationHandler()
			{
				public Object invoke(Object proxy, Method method, Object[] args)
				{
					if ("showStatus".equals(method.getName()))
						out.println("status: " + args[0]);
					return null;
				}
			});
		_applet.setStub(new AppletStub()
		{
			public boolean isActive()
			{
				return true;
			}

			public URL getDocumentBase()
			{
				return null;
			}

			public URL getCodeBase()
			{
				return null;
			}

			public String getParameter(String name)
			{
				return parameters.getProperty(name);
			}

			public AppletContext getAppletContext()
			{
				return context;
			}

			public void appletResize(int width, int height)
			{
			}
		});
		JSObject.setWindow(_applet, _window);
	}

	public EditControllerApplet getApplet()
	{
		return _applet;
	}

	public PageWindow getWindow()
	{
		return _window;
	}

	public void start()
	{
		_applet.init();
		_applet.start();
	}

	/**
	 * Calls the applet's public method of that name as page script does: the arguments are
	 * converted to the method's parameter types (String, int or boolean).
	 */
	public Object call(String name, String[] args) throws Exception
	{
		Method[] methods = _applet.getClass().getMethods();
		for (int pass = 0; pass < 2; pass++)
		{
			for (int i = 0; i < methods.length; i++)
			{
				Class[] types = methods[i].getParameterTypes();
				if (methods[i].getName().equals(name) && types.length == args.length
					&& (pass == 1 || allStrings(types)))
				{
					Object[] values = convert(types, args);
					if (values != null)
						return methods[i].invoke(_applet, values);
				}
			}
		}
		throw new NoSuchMethodException(name + " with " + args.length + " arguments");
	}

	public static void main(String[] args) throws Exception
	{
		Properties parameters = new Properties();
		for (int i = 1; i < args.length; i++)
		{
			int equals = args[i].indexOf('=');
			parameters.setProperty(args[i].substring(0, equals), args[i].substring(equals + 1));
		}
		PageHost host = new PageHost(new Termbase(new File(args[0])), parameters, System.out);
		host.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		Pattern token = Pattern.compile("\"([^\"]*)\"|(\\S+)");
		for (String line = in.readLine(); line != null; line = in.readLine())
		{
			List words = new ArrayList();
			Matcher matcher = token.matcher(line);
			while (matcher.find())
				words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
			if (words.isEmpty())
				continue;
			String[] callArgs = (String[])words.subList(1, words.size()).toArray(new String[0]);
			try
			{
				System.out.println("=> " + host.call((String)words.get(0), callArgs));
			}
			catch (Exception e)
			{
				System.out.println("error: " + (e.getCause() != null ? e.getCause() : e));
			}
		}
		host.getApplet().stop();
	}

	private static boolean allStrings(Class[] types)
	{
		for (int i = 0; i < types.length; i++)
			if (types[i] != String.class)
				return false;
		return true;
	}

	private static Object[] convert(Class[] types, String[] args)
	{
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++)
		{
			if (types[i] == String.class)
				values[i] = args[i];
			else if (types[i] == int.class && args[i].matches("-?\\d+"))
				values[i] = Integer.valueOf(args[i]);
			else if (types[i] == boolean.class)
				values[i] = Boolean.valueOf(args[i]);
			else
				return null;
		}
		return values;
	}
}
