/*
 * An untyped list whose getElementClass names Query as its item type.
 */
package solleza.xml;

import java.util.ArrayList;

import mivalia.ListOfXmlables;

public class ListOfQueries extends ArrayList implements ListOfXmlables {
    public Class getElementClass() {
        return Query.class;
    }
}
