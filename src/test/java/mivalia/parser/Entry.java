package mivalia.parser;

import mivalia.ISimpleMapElement;
import mivalia.Xmlable;

/** An entry of XmlPluginsTest's lists and maps, a class of the package they name. */
public class Entry implements Xmlable, ISimpleMapElement {
    String name;
    int size;

    Entry() {
    }

    Entry(String name, int size) {
        this.name = name;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name + ":" + size;
    }
}
