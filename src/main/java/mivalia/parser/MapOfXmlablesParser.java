/*
 * Fills a MapOfXmlables from an XML element whose child elements alternate key, value, key, value,
 * with the text nodes between them skipped. Each key is built with the map's key class, and each
 * value's class comes from its type attribute or, failing that, from its element name matched
 * against the map's value classes. A pair whose value class is unknown or not allowed is logged
 * and dropped, while any exception ends the whole parse.
 */
package mivalia.parser;

import java.util.Arrays;
import java.util.Map;

import jutils.Logger2;

import mivalia.MapOfXmlables;
import mivalia.Util;
import mivalia.XmlParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parser for MapOfXmlables class.
 *
 */
public class MapOfXmlablesParser extends ParserBase {
	
	public Class getTargetClass() { return MapOfXmlables.class; }
	
	public void parseInto(Object o, Element element, boolean addClassNamePrefixToClassName) {
			populateMap( (MapOfXmlables)o, element, addClassNamePrefixToClassName);
	}
	

private static void populateMap(MapOfXmlables map, final Element node, 
				  boolean addClassNamePrefixToClassName) {
	try {
		final NodeList nl = node.getChildNodes();
		
		// The index advances inside the body, past the key and then past its value, so a dropped
		// pair resumes at the next key; e.g. children text, <k>, text, <Foo> read the key at 1 and
		// the value at 3, leaving i at 4.
		for (int i = 0; i < nl.getLength(); ) {
			// read key
			Node child1 = nl.item( i++);
			if (child1 == null || !(child1 instanceof Element) ) {
				continue;
			}
			
			Object key = XmlParser.createObject( (Element)child1, map.getKeyClass() );
			
			// read value - find next element
			Node child2 = nl.item( i++);
			for ( ; !(child2 instanceof Element);) { 
				if (i >= nl.getLength() ) {
					break;
				}
				child2 = nl.item( i++);
			}
			
			// get the class from the type attribute if it is available
			Class valueClass = null;
			{
				String className = ( (Element)child2).getAttribute("type");
				if (Logger2.isNotEmpty(className) ) {
					try {
						// Loads the named class through this parser's class loader without running
						// its static initializers.
						valueClass = Class.forName( className, false, 
								MapOfXmlablesParser.class.getClassLoader() );
					} catch (ClassNotFoundException e) {
						Logger2.logError(e.getMessage() );
						continue;
					}
					if (!isValueClass( valueClass, map) ) {
						Logger2.logError("Error: class " + className +
								" does not match the list " + Arrays.asList( map.getValueClasses() ) +
								"; object will not be added to map");
						continue;
					}
				}
			}
			
			// otherwise look the class up by the element name
			if (valueClass == null) {
				valueClass = Util.findClass( child2.getNodeName(), 
						map.getValueClasses() );
				
				if (valueClass == null) {
					Logger2.logError("Error: could not find class " + child2.getNodeName() +
							" in the list " + Arrays.asList( map.getValueClasses() ) +
							"; object will not be added to map");
					continue;
				}
			}
			
			Object value = XmlParser.createObject( (Element)child2, valueClass);
			((Map) map).put( key, value);
		}
	}
	catch (Exception e) {
		Logger2.logException("Error parsing map", e);
	}
}

/** Returns true if the class is one of the value classes of the map or a subclass of one. */
private static boolean isValueClass(Class valueClass, MapOfXmlables map) {
	// Entries of the value-class list that are not Class objects are skipped, so they never admit
	// a class.
	for (Object allowed : map.getValueClasses() ) {
		if (allowed instanceof Class && ( (Class) allowed).isAssignableFrom( valueClass) ) {
			return true;
		}
	}
	return false;
}

}
