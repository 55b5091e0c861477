package com.ib.jolt.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

/**
 * Bridges a {@link StringReader} to an {@link InputStream}.
 */
public class StringReaderInputStream extends InputStream
{

    /**
     * Creates a new instance.
     *
     * @param   stringReader    the string reader to be bridged
     * @throws  IOException
     */
    public StringReaderInputStream(StringReader stringReader)
	throws IOException
    {
        super();
        this.reader = stringReader;
    }


    /*
     * Implements abstract method in superclass.
     */
    @Override
    public int read()
	throws IOException
    {
        // Returns the next char as its UTF-16 value, or -1 at the end; no character encoding is
        // applied.
        return reader.read();
    }

    final StringReader reader;

}
