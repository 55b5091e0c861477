package jtable.basic;

/** A client's table: its columns may adjust the cells it draws (Column.customizeRenderer). */
public interface BasicTable {
}
