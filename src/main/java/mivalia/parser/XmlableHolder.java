package mivalia.parser;

import org.w3c.dom.Element;

/** Keeps an XML element whose class could not be made, as it was read. */
public class XmlableHolder {
    private final String tag;
    private final Element element;

    public XmlableHolder(String tag, Element element) {
        this.tag = tag;
        this.element = element;
    }
}
