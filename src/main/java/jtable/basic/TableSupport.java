package jtable.basic;

/** The helpers a table model gives its tables (TableModelBase.createSupport). */
public interface TableSupport {
}
