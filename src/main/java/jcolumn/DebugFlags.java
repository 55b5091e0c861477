package jcolumn;

/** A column known by its id in the layouts. */
public interface DebugFlags {
    int getId();
}
