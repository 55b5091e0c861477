package jclient;

/** A row of one of the client's tables. */
public class TableRow {
}
