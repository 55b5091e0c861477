package jclient;

/** A working order of the session and the order window rows that show it. */
public interface OrderEntry {
    RowModel getWindow();
}
