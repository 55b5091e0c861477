/*
 * Feeds a StringReader's characters as bytes, passing -1 through at the end and keeping the low 8
 * bits otherwise. 'é' (0xE9) reads as 233, and U+20AC reads as 0xAC.
 */
package portfolio2;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

class ReaderInputStream extends InputStream {

    final StringReader reader;
    final PortfolioIo owner;

    ReaderInputStream(PortfolioIo portfolioReader, StringReader stringreader)
        throws IOException {
        super();
        owner = portfolioReader;
        reader = stringreader;
    }

    @Override
    public int read()
        throws IOException {
        int c = reader.read();
        return c < 0 ? c : c & 0xFF;
    }
}
