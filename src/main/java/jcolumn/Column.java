package jcolumn;

/** A table column by its name, the text its header shows. */
public class Column {
    private final String name;

    public Column(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
