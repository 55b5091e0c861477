/*
 * An untyped list whose getElementClass names CancelQuery as its item type.
 */
package solleza.xml;

import java.util.ArrayList;

import mivalia.ListOfXmlables;

public class ListOfCancelQueries extends ArrayList implements ListOfXmlables {
    public Class getElementClass() {
        return CancelQuery.class;
    }
}
