package mivalia.parser;

/** A parser that only reads; the generator writes its objects. */
public abstract class ParserBase implements ParserInterface {
    /** The parsers the XML reader registers, each for its target class. */
    public static ParserInterface[] createAll() {
        return new ParserInterface[] { new ListOfXmlablesParser(), new MapOfXmlablesParser(),
                new SimpleMapParser(), new FlexibleSimpleMapParser() };
    }

    public boolean isWritable() {
        return false;
    }

    public void writeXml(Object o, int level, StringBuffer buf, String name, boolean addClassName) {
    }
}
