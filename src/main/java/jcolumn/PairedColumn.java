package jcolumn;

/** A column shown together with another under one header, each name on a line of its own. */
public class PairedColumn extends Column {
    public PairedColumn(String name) {
        super(name);
    }
}
