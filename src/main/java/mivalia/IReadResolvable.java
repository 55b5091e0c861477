package mivalia;

/** An object read from XML that hands back the object to use in its place. */
public interface IReadResolvable {
    Object readResolve();
}
