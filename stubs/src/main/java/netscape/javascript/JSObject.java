package netscape.javascript;

import java.applet.Applet;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the browser Java plug-in's script bridge: a script object of the page. The page
 * host registers the page window for its applet; getWindow hands that window to the applet.
 */
public abstract class JSObject
{
	private static final Map windows = new WeakHashMap();

	/**
	 * Calls the script function of this object with the given arguments (none when null).
	 */
	public abstract Object call(String methodName, Object... args);

	public abstract Object getMember(String name);

	/**
	 * Registers the page window of the given applet; called by the page host.
	 */
	public static void setWindow(Applet applet, JSObject window)
	{
		synchronized (windows)
		{
			windows.put(applet, window);
		}
	}

	public static JSObject getWindow(Applet applet)
	{
		synchronized (windows)
		{
			return (JSObject)windows.get(applet);
		}
	}
}
