package jtable.row2;

/** A row known by its id. */
public interface IRow {
    int getId();
}
