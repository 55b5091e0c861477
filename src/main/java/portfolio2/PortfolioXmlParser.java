/*
 * Reads what-if positions from an XML file into a virtual portfolio. A SAX handler keeps the conid
 * and the text of the Position element being read, and each closing Position tag turns them into a
 * Position held in a local list. Positions reach the portfolio only after the whole file has
 * parsed, so a file that fails partway adds none.
 */
package portfolio2;

import java.io.File;

import javax.xml.parsers.SAXParserFactory;

import jutils.Logger2;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a what-if portfolio file as PortfolioIo.writePortfolioXml writes it: a Portfolio element of
 * Position elements, each with its conid attribute and its quantity as text.
 */
class PortfolioXmlParser {
    /**
     * Read by each parse call; setFilePath lets the same parser read another file.
     */
    private String filePath;

    PortfolioXmlParser(String fileName) {
        this.filePath = fileName;
    }

    void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** Adds the file's positions to the portfolio; false (and nothing added) when the file does not parse. */
    boolean parse(VirtualPortfolio portfolio) {
        final java.util.List<Position> read = new java.util.ArrayList<>();
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new File(filePath), new DefaultHandler() {
                private int conid;
                private StringBuilder text;

                @Override
                public void startElement(String uri, String localName, String qName, Attributes atts) {
                    if ("Position".equals(qName)) {
                        conid = Integer.parseInt(atts.getValue("conid"));
                        // Each Position gets a fresh buffer; while the buffer is null, text
                        // outside Position elements is ignored.
                        text = new StringBuilder();
                    }
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    if (text != null) {
                        text.append(ch, start, length);
                    }
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    if ("Position".equals(qName)) {
                        // Surrounding whitespace is trimmed, so conid="5" with the text " 10 "
                        // gives Position(5, 10.0).
                        read.add(new Position(conid, Double.parseDouble(text.toString().trim())));
                        text = null;
                    }
                }

                @Override
                public void error(org.xml.sax.SAXParseException se) throws org.xml.sax.SAXParseException {
                    new XmlErrorHandler().error(se);
                }
            });
        } catch (Exception e) {
            // Failures in parser setup, file reading, XML syntax and number format all end here.
            Logger2.logError("Portfolio file " + filePath + " not read: " + e);
            return false;
        }
        for (Position p : read) {
            portfolio.addPosition(p);
        }
        return true;
    }
}
