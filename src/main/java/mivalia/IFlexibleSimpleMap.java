package mivalia;

/** A simple map whose element classes lie in several packages, tried in order. */
public interface IFlexibleSimpleMap extends ISimpleMap {
    String[] getPackages();
}
