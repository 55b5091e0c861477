package mivalia.parser;

import java.util.Map;

import jutils.Logger2;

import mivalia.ISimpleMap;
import mivalia.ISimpleMapElement;
import mivalia.Util;
import mivalia.XmlGenerator;
import mivalia.XmlParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An implementation for SimpleMaps. Nested elements of the <Map> XML element are 
 * interpreted as individual SimpleMapElements, identified by the corresponding 
 * class name (e.g. element <Abc/> is converted to class Abc in the package 
 * specified by ISimpleMap.getPackage()). The class is created and initialized with 
 * the contents of the XML node. The SimpleMapElement contains its own name, which 
 * is used as the map key.
 */
class SimpleMapParser implements ParserInterface {
	
	public Class getTargetClass() { return ISimpleMap.class; }
	
	public void parseInto(Object baseObject, Element baseNode, 
			boolean addClassNamePrefixToClassName) {
		Map m = (Map)baseObject;
		final NodeList nl = baseNode.getChildNodes();
		// Each child element becomes one entry. A failure on one child is logged and the rest are
		// still parsed.
		for (int i = 0; i < nl.getLength(); i++) {
			Node child = nl.item(i);
			if (!(child instanceof Element) ){
				continue;
			}
			try {
				Element el = (Element)child;
				Class pClass = findElementClass(m, el.getNodeName() );
				if (pClass == null) {
					continue;
				}
				ISimpleMapElement sme = (ISimpleMapElement)Util.instantiate(pClass);
				XmlParser.parseElement(sme, el);
				// The key is the element's own name. A later element with the same name replaces
				// the earlier one.
				m.put(sme.getName(), sme);
			} catch (Exception e) {
				Logger2.logInfo("SimpleMapParser: error parsing - " + e);
			}
		}
	}
	
	/**
	 * Returns the class of the child node. The package of the class is provided 
	 * by the map.
	 */
	protected Class findElementClass(Map m, String className) {
		// Any failure to load the class yields null, and the caller then skips that element.
		Class pClass = null;
		// The ISimpleMap specifies the package from where the class is instantiated
		try {
			pClass = Class.forName( ( (ISimpleMap) m).getPackage()
					+ "." + className );
		} catch (Exception e) {
			Logger2.logInfo("SimpleMapParser: error instantiating - " + e);
			pClass = null;
		}
		return pClass;
	}
	
	/** This parser writes its own XML. */
	public boolean isWritable() {
			return true;
	}
	
	public void writeXml(Object o, int level, StringBuffer buf, String name,
			boolean addClassName) {
		// Recreates the SimpleMap XML structure with the elements inside.
		try {
			Map m = (Map)o;
			String nameTag = Util.getTagName(m);
			// With addClassName set, the map's runtime class name is written into the opening tag.
			XmlGenerator.writeOpenTag(nameTag, level, buf, name,
					(addClassName ? m.getClass().getName() : null), true);
			for (Object mapElement : m.values()) {
				// Only the values are written, one level deeper and unnamed. Keys are not written
				// because parsing takes them from each element's name.
				XmlGenerator.writeObject(mapElement,level + 1, buf, null);
			}
			// If an exception occurs before this line, the buffer keeps the open tag and partial
			// content without a closing tag.
			Util.appendIndented(level, buf, "</" + nameTag + ">\n");
		} catch (Exception e) { e.printStackTrace();
		}
	}
}
