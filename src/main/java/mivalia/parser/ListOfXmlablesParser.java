package mivalia.parser;

import java.util.Iterator;

import jutils.Logger2;

import mivalia.ListOfXmlables;
import mivalia.NativeValueConverter;
import mivalia.Util;
import mivalia.XmlParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parser for ListOfXmlables class.
 *
 */
public class ListOfXmlablesParser extends ParserBase {
	
	
	public Class getTargetClass() { return ListOfXmlables.class; }
	
	
	/*
	 * Fills an existing list of xmlables object from an XML element.
	 * Each child element of the XML becomes an entry of the list.
	 */
	public void parseInto(Object o, Element element, boolean addClassNamePrefixToClassName) {
		populateList( (ListOfXmlables)o, element, addClassNamePrefixToClassName);
	}

	
	/** Add objects to the list according to the info in the XML element. */
	private static void populateList(ListOfXmlables list, final Element node, 
					boolean addClassNamePrefixToClassName) {		
		
		try {
			Class theClass = list.getElementClass();
			String thePackage = list.getElementPackage();
			
			// Exactly one of the element class and the element package must be set.
			Logger2.assertTrue( (theClass != null) ^ (thePackage != null) );
			
			// is it a native list?
			final boolean nativeList = Util.isNativeClass(theClass);
			
			// existing elements are reused only when updating a non-native list
			if (!addClassNamePrefixToClassName || nativeList) {
				list.clear();
			}
			
			final NodeList nl = node.getChildNodes();
			// When updating, old entries are walked in step with the child elements, so the n-th
			// element updates the n-th existing entry.
			Iterator itOld = (addClassNamePrefixToClassName) ? list.iterator() : null;
			
			for( int i = 0; i < nl.getLength(); i++) {
				Node child = nl.item( i);
				
				if (child instanceof Element) {
					// the element names the class when the list only knows its package
					if (thePackage != null) {
						String postfix = Util.getClassPostfix( (Element)child);
						try {
							// The class is resolved again for each child. An unknown class skips
							// only that child, with a warning.
							theClass = Class.forName( thePackage + "."  + postfix);
						} 
						catch (ClassNotFoundException e) {
							Logger2.logWarning(e.getMessage() );
							continue;
						}
					}
					
					Object x = null;
					
					if (nativeList) {
						String s = Util.getTextValue( child);
						if (s == null) {
							Logger2.logError( "Error: null value node in list");
							continue;
						}
						x = NativeValueConverter.fromString( theClass, s);
						if (x == null) {
							Logger2.logError( "Error: null value for native from string " + s);
							continue;
						}
					}
					else if (theClass != null && theClass.isEnum() ) {
						// Enum entries come from the element's text value.
						x = XmlParser.parseEnum( theClass, Util.getTextValue( child), "setOtherFromXml");
					}
					else {
						Element childElement = (Element)child;
						boolean parseChild = true;
						
						// can we reuse this element?
						if (itOld != null && (x = (itOld.hasNext() ? itOld.next() : null) ) != null &&
								x.getClass() != theClass) {
							// An old entry is reused only if its class is exactly the target
							// class. A subclass or any other class gets a fresh instance.
							x = null;
						}
						
						// no? then create a new instance for the element
						if (x == null) {
							x = Util.newInstance( childElement, theClass);
						}
						
						// no again? then keep the element in an xmlable holder
						if (x == null) {
							parseChild = false;
							// The raw element is kept as it is and is not parsed.
							x = new XmlableHolder(childElement.getTagName(), childElement);
						}
						
						if (parseChild) {
							XmlParser.parseInto( x, childElement, addClassNamePrefixToClassName);
							
							if (!addClassNamePrefixToClassName) {
								x = Util.resolve(x);
							}
						}
					}
					
					// When updating a non-native list, entries are changed in place and nothing is
					// appended.
					if (!addClassNamePrefixToClassName || nativeList) {
						list.add( x);
					}
				}
			}
		}
		catch (Exception e) {
			// Any exception ends the whole parse. Entries added before it stay in the list.
			Logger2.logThrowable(e);
		}
	}
}
