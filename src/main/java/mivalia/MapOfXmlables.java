package mivalia;

/** A map written to XML as key and value elements in turn; values are of one of the value classes. */
public interface MapOfXmlables {
    Class getKeyClass();

    Class[] getValueClasses();
}
