package mivalia.parser;

import java.util.Map;

import jutils.Logger2;

import mivalia.IFlexibleSimpleMap;

/**
 * An extension of the SimpleMapParser class implementing the case when the 
 * SimpleMap is actually in more than one java package. The packages are tried
 * in the order given by IFlexibleSimpleMap.getPackages().
 */
public class FlexibleSimpleMapParser extends SimpleMapParser {

@Override
public Class getTargetClass() { return IFlexibleSimpleMap.class; }

/**
 * Returns the class of the child node, searching the packages provided by the map.
 */
@Override
protected Class findElementClass(Map m, String className) {
		Class pClass = null;
		String[] pas = ( (IFlexibleSimpleMap) m).getPackages();
		// The first package that has the class wins, and later packages are not tried.
		for (String packageName : pas) {
			try {
				pClass = Class.forName( packageName + "." + className );
				break;
			} catch (Exception e) {
				// A failed lookup leaves pClass unchanged, so the search just moves to the next
				// package.
				continue;
			}
		}
		// Null here means no package had the class.
		if (pClass == null) {
			Logger2.logInfo("FlexibleSimpleMapParser: error instantiating - " + className);
		}
    return pClass;
}
}
