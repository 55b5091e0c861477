package portfolio2;

import jutils.Logger2;

import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This <code>ErrorHandler</code> rethrows recoverable errors as
 * <code>SAXParseException</code>s instead of ignoring them, and logs warnings.
 */
class XmlErrorHandler extends DefaultHandler {

/**
 * Receive notification of a recoverable error.
 *
 * @see SAXParseException
 */
@Override
public void error( SAXParseException se) throws SAXParseException {
   // Rethrowing aborts the parse at the first recoverable error.
   throw se;
}

/**
 * Receive notification of a warning.
 *
 * @see SAXParseException
 */
@Override
public void warning( SAXParseException se) throws SAXParseException {
   // Warnings are only logged, and parsing continues.
   Logger2.log( "** Warning" +
      ", line " + se.getLineNumber() + ", uri " + se.getSystemId());
   Logger2.log("   " + se.getMessage() );
}
}
