package mivalia.parser;

import org.w3c.dom.Element;

/** Reads (and may write) the XML of the objects of its target class. */
public interface ParserInterface {
    Class getTargetClass();

    /** Fills the object from the element; with update set, existing entries are updated in place. */
    void parseInto(Object o, Element element, boolean update);

    boolean isWritable();

    void writeXml(Object o, int level, StringBuffer buf, String name, boolean addClassName);
}
