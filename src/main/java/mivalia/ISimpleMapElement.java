package mivalia;

/** An element of a simple map; its name is its key. */
public interface ISimpleMapElement {
    String getName();
}
