package jtable.basic;

/** A column of a table's column set, described by its own class (id, title, width, visibility). */
public interface ColumnDescriptor {
}
