package mivalia;

import java.util.List;

/**
 * A list written to XML as one element per entry. Its entries are of the element class, or, when
 * that is null, of the class in the element package that each entry's tag names.
 */
public interface ListOfXmlables extends List {
    default Class getElementClass() {
        return null;
    }

    default String getElementPackage() {
        return null;
    }

    /** The list's own tag; null for its class name. */
    default String getListTag() {
        return null;
    }
}
