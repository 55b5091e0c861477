package mivalia;

/** Marks a class whose fields are written to XML and read back by name. */
public interface Xmlable {
}
