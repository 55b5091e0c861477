/*
 * Sends lists and maps through XmlGenerator.getXml and back through XmlParser.read, comparing the
 * results by their toString text. Each nested class declares how the parser finds its elements: by
 * package, by element class, by key and value classes, or by one or several packages for simple
 * maps. roundTrip reads the XML back into the object's own class.
 */
package mivalia.parser;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import org.junit.Test;

import mivalia.IFlexibleSimpleMap;
import mivalia.ISimpleMap;
import mivalia.ListOfXmlables;
import mivalia.MapOfXmlables;
import mivalia.XmlGenerator;
import mivalia.XmlParser;

/** Lists, maps and simple maps go to XML and back through the parser plug-ins. */
public class XmlPluginsTest {
    /**
     * Elements are looked up in the package mivalia.parser, which holds Entry.
     */
    public static class Items extends ArrayList implements ListOfXmlables {
        public String getElementPackage() {
            return "mivalia.parser";
        }
    }

    /**
     * Elements are plain Strings instead of Xmlable objects.
     */
    public static class Names extends ArrayList implements ListOfXmlables {
        public Class getElementClass() {
            return String.class;
        }
    }

    /**
     * Keys are Strings and the only value class is Entry. LinkedHashMap keeps insertion order, so
     * the expected text lists one before two.
     */
    public static class Sizes extends LinkedHashMap implements MapOfXmlables {
        public Class getKeyClass() {
            return String.class;
        }
        public Class[] getValueClasses() {
            return new Class[] { Entry.class };
        }
    }

    /**
     * TreeMap sorts its keys, so the printed order does not depend on the order of reading.
     */
    public static class OnePackage extends TreeMap implements ISimpleMap {
        public String getPackage() {
            return "mivalia.parser";
        }
    }

    /**
     * getPackage returns null and getPackages names two packages, the second of which holds Entry.
     */
    public static class SeveralPackages extends TreeMap implements IFlexibleSimpleMap {
        public String getPackage() {
            return null;
        }
        public String[] getPackages() {
            return new String[] { "java.util", "mivalia.parser" };
        }
    }

    /**
     * The target class comes from the object itself, so every class used here must be readable
     * into a fresh instance of that class.
     */
    private static Object roundTrip(Object o) throws Exception {
        return XmlParser.read(XmlGenerator.getXml(o), o.getClass());
    }

    @Test
    public void listsOfAPackageAndOfNativesReadBackEqual() throws Exception {
        Items items = new Items();
        items.add(new Entry("a", 1));
        items.add(new Entry("b", 2));
        assertEquals("[a:1, b:2]", roundTrip(items).toString());
        Names names = new Names();
        // "x<y" holds a character that XML must escape, so equal read-back shows the text survives
        // the trip.
        names.add("x<y");
        names.add("z");
        assertEquals("[x<y, z]", roundTrip(names).toString());
    }

    @Test
    public void mapsReadBackAndATrailingKeyKeepsTheEarlierPairs() throws Exception {
        Sizes sizes = new Sizes();
        sizes.put("one", new Entry("a", 1));
        sizes.put("two", new Entry("b", 2));
        String xml = XmlGenerator.getXml(sizes);
        assertEquals("{one=a:1, two=b:2}", XmlParser.read(xml, Sizes.class).toString());
        // Adds a lone String key with no value just before the closing Sizes tag. The parser must
        // still return the two complete pairs and nothing for the dangling key.
        String trailing = xml.replace("</Sizes>", "<String>three</String></Sizes>");
        assertEquals("{one=a:1, two=b:2}", XmlParser.read(trailing, Sizes.class).toString());
    }

    @Test
    public void simpleMapsFindTheirElementsInOneOrSeveralPackages() throws Exception {
        OnePackage one = new OnePackage();
        one.put("a", new Entry("a", 1));
        assertEquals("{a=a:1}", roundTrip(one).toString());
        SeveralPackages several = new SeveralPackages();
        several.put("b", new Entry("b", 2));
        several.put("c", new Entry("c", 3));
        assertEquals("{b=b:2, c=c:3}", roundTrip(several).toString());
    }
}
