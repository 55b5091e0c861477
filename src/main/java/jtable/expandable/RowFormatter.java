package jtable.expandable;

/** Gives the text of a row of the base model. */
public interface RowFormatter {
    String format(Object row);
}
