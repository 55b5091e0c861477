package com.ib.jolt.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Bridges a {@link StringBuilder} to an {@link OutputStream}.
 */
class StringBuilderOutputStream extends OutputStream
{

    /**
     * Creates a new instance.
     *
     * @param   stringBuilder   the string builder to be bridged
     */
    StringBuilderOutputStream(StringBuilder stringBuilder)
    {
        super();
        builder = stringBuilder;
    }


    /*
     * Implements abstract method in superclass.
     */
    @Override
    public void write(int c)
	throws IOException
    {
	// Only the low 8 bits of c are kept, and each byte is decoded on its own with the default
	// charset, so the bytes of a multi-byte character are never joined.
	byte[] bA = new byte[]{(byte) c};
        builder.append(new String(bA));
    }

    final StringBuilder builder;

}
