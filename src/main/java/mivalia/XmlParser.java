/*
 * Reads XML back into objects: read parses the text and hands the root element to createObject,
 * which picks the class from the type attribute or the caller's class, converts native and enum
 * text directly, and otherwise makes an instance and fills it through parseInto. parseInto defers
 * to the most specific registered parser, else matches each child element to a field by name and
 * recurses into createObject for its value, or into the field's existing object when updating.
 */
package mivalia;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.xml.parsers.DocumentBuilderFactory;

import jutils.Logger2;

import mivalia.parser.ParserBase;
import mivalia.parser.ParserInterface;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads objects from XML. Lists, maps and simple maps go through the parser registered for their
 * type; any other object takes each child element into the field of the element's name.
 */
public class XmlParser {
    private static final ParserInterface[] PARSERS = ParserBase.createAll();

    /** The parser of the most specific target type the class has, or null. */
    public static ParserInterface findParser(Class c) {
        ParserInterface found = null;
        for (ParserInterface p : PARSERS) {
            // A later parser wins when its target is a subtype of the one found so far, so a class
            // fitting two targets gets the narrower one; for equal targets the last registered
            // wins.
            if (p.getTargetClass().isAssignableFrom(c)
                    && (found == null || found.getTargetClass().isAssignableFrom(p.getTargetClass()))) {
                found = p;
            }
        }
        return found;
    }

    /** Reads an object of the class (or of the root's type attribute) from an XML text. */
    public static Object read(String xml, Class c) throws Exception {
        final Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        return createObject(root, c);
    }

    public static Object createObject(Element element, Class c) {
        // getAttribute gives an empty string when the attribute is absent; an unknown type name is
        // logged and the given class kept.
        final String type = element.getAttribute("type");
        if (type.length() > 0) {
            try {
                c = Class.forName(type);
            } catch (ClassNotFoundException e) {
                Logger2.logWarning(e.getMessage());
            }
        }
        if (Util.isNativeClass(c)) {
            return NativeValueConverter.fromString(c, Util.getTextValue(element));
        }
        if (c.isEnum()) {
            return parseEnum(c, Util.getTextValue(element), "createObject");
        }
        final Object o = Util.newInstance(element, c);
        if (o == null) {
            Logger2.logError("Error: cannot create " + c.getName());
            return null;
        }
        parseInto(o, element, false);
        return Util.resolve(o);
    }

    public static Object parseEnum(Class c, String value, String where) {
        try {
            // The text is trimmed; an unknown constant is logged and read as null.
            return Enum.valueOf(c, value.trim());
        } catch (RuntimeException e) {
            Logger2.logError(where + ": no " + c.getName() + " " + value);
            return null;
        }
    }

    public static void parseElement(Object o, Element element) {
        parseInto(o, element, false);
    }

    public static void parseInto(Object o, Element element, boolean update) {
        final ParserInterface parser = findParser(o.getClass());
        if (parser != null) {
            parser.parseInto(o, element, update);
            return;
        }
        final NodeList nl = element.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            final Node child = nl.item(i);
            // Text, comment and whitespace nodes between elements are skipped.
            if (!(child instanceof Element)) {
                continue;
            }
            final Field field = findField(o.getClass(), child.getNodeName());
            if (field == null) {
                Logger2.logWarning("XmlParser: no field " + child.getNodeName() + " in " + o.getClass().getName());
                continue;
            }
            try {
                final Object old = field.get(o);
                // With update set, an existing field object that isn't native or an enum is filled
                // in place, keeping its other contents; otherwise the field gets a fresh value.
                if (update && old != null && !Util.isNativeClass(field.getType()) && !field.getType().isEnum()) {
                    parseInto(old, (Element) child, true);
                } else {
                    final Object value = createObject((Element) child, field.getType());
                    // A null result is not stored in a primitive field, as Field.set would throw,
                    // so that field keeps its value.
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(o, value);
                    }
                }
            } catch (Exception e) {
                Logger2.logError("XmlParser: field " + field.getName(), e);
            }
        }
    }

    static Field findField(Class c, String name) {
        // The search climbs from the class up to, not into, Object; a static or final field of the
        // name is passed over and its superclasses are searched.
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                final Field f = c.getDeclaredField(name);
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
