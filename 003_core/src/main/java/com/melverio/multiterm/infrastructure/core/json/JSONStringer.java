package com.melverio.multiterm.infrastructure.core.json;

import java.io.StringWriter;

import org.json.JSONWriter;

/**
 * A JSONStringer is a JSONWriter with an internal StringWriter. Calling
 * <code>toString()</code> exposes the buffer when the writer is in mode 'd',
 * otherwise it returns null.
 */
public class JSONStringer extends JSONWriter
{
    /**
     * Constructs a JSONStringer ready for use.
     */
    public JSONStringer()
    {
        super(new StringWriter());
    }

    public String toString()
    {
        // Any mode other than 'd' yields null, never partial text.
        return mode == 'd' ? writer.toString() : null;
    }
}
