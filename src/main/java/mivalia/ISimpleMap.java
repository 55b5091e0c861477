package mivalia;

/** A map of elements keyed by their names, whose classes lie in one package. */
public interface ISimpleMap {
    String getPackage();
}
