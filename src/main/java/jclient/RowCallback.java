package jclient;

/** The owner of a table row, which the row stands for. */
public interface RowCallback {
}
