package jtable.basic;

/** The plain table support: no helpers beyond the table's own. */
public class BasicTableSupport implements TableSupport {
}
