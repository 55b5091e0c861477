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
        // Returns the low byte of the next char, or -1 at the end; no character encoding is
        // applied.
        int c = reader.read();
        return c < 0 ? c : c & 0xFF;
    }

    final StringReader reader;

}
