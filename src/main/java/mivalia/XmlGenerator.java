/*
 * Turns an object into indented XML by recursing through write: native values and enums become one
 * text element, a type whose registered parser is writable is written by that parser, lists and
 * maps nest their entries one level deeper, and other objects nest their written fields. A type
 * attribute carries the runtime class name where it differs from the declared type, so
 * XmlParser.createObject can make that class on reading.
 */
package mivalia;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.Map;

import jutils.Logger2;

import mivalia.parser.ParserInterface;

/**
 * Writes objects as XML that XmlParser reads back: natives as text, lists entry by entry, maps as
 * key and value in turn, other objects field by field (only fields of written kinds).
 */
public class XmlGenerator {
    public static String getXml(Object o) {
        return getXml(o, "");
    }

    public static String getXml(Object o, String header) {
        final StringBuffer buf = new StringBuffer(header);
        writeObject(o, 0, buf, null);
        return buf.toString();
    }

    /** Writes the object under its name, or under its tag when the name is null. */
    public static void writeObject(Object o, int level, StringBuffer buf, String name) {
        write(o, null, level, buf, name);
    }

    /** The open tag of the name, else of the tag, with the class as type attribute if given. */
    public static void writeOpenTag(String tag, int level, StringBuffer buf, String name,
            String className, boolean hasContent) {
        Util.appendIndented(level, buf, "<" + (name != null ? name : tag)
                + (className != null ? " type=\"" + escape(className) + "\"" : "")
                + (hasContent ? ">\n" : "/>\n"));
    }

    private static void write(Object o, Class declared, int level, StringBuffer buf, String name) {
        if (o == null) {
            return;
        }
        final Class c = o.getClass();
        final String tag = name != null ? name : Util.getTagName(o);
        // A type attribute is only added when the runtime class differs from the declared one: a
        // String in an Object field gets type="java.lang.String", while an Integer in an int field
        // gets none, as the primitive already says how to read it.
        final String type = declared != null && declared != c && !(declared.isPrimitive() && Util.isNativeClass(c))
                ? c.getName() : null;
        // Enums are written by constant name, which XmlParser.parseEnum reads back with
        // Enum.valueOf.
        if (Util.isNativeClass(c) || c.isEnum()) {
            Util.appendIndented(level, buf, "<" + tag + (type != null ? " type=\"" + type + "\"" : "") + ">"
                    + escape(c.isEnum() ? ((Enum) o).name() : o.toString()) + "</" + tag + ">\n");
            return;
        }
        final ParserInterface parser = XmlParser.findParser(c);
        if (parser != null && parser.isWritable()) {
            parser.writeXml(o, level, buf, name, type != null);
            return;
        }
        writeOpenTag(tag, level, buf, null, type, true);
        if (o instanceof ListOfXmlables) {
            final ListOfXmlables list = (ListOfXmlables) o;
            final String pack = list.getElementPackage();
            for (Iterator it = list.iterator(); it.hasNext();) {
                final Object e = it.next();
                String entryName = null;
                // An entry whose class lies in the list's element package is tagged with the rest
                // of its class name: with package a.b, an a.b.c.Item entry gets the tag c.Item,
                // and other entries take their own tag.
                if (pack != null && e != null && e.getClass().getName().startsWith(pack + ".")) {
                    entryName = e.getClass().getName().substring(pack.length() + 1);
                }
                write(e, list.getElementClass(), level + 1, buf, entryName);
            }
        } else if (o instanceof MapOfXmlables) {
            final MapOfXmlables map = (MapOfXmlables) o;
            for (Iterator it = ((Map) o).entrySet().iterator(); it.hasNext();) {
                final Map.Entry e = (Map.Entry) it.next();
                write(e.getKey(), map.getKeyClass(), level + 1, buf, null);
                // A value's declared class is the value class whose simple or full name matches
                // its tag; with no match Object is used, so write adds the value's class as type
                // attribute.
                final Class valueClass = e.getValue() == null ? null : Util.findClass(Util.getTagName(e.getValue()), map.getValueClasses());
                write(e.getValue(), valueClass != null ? valueClass : Object.class, level + 1, buf, null);
            }
        } else {
            writeFields(o, level + 1, buf);
        }
        Util.appendIndented(level, buf, "</" + tag + ">\n");
    }

    private static void writeFields(Object o, int level, StringBuffer buf) {
        // Fields come from the object's class up through its superclasses, stopping at the first
        // class whose name starts with java., so platform fields are never written.
        for (Class c = o.getClass(); c != null && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                final int mod = f.getModifiers();
                // XmlParser.findField likewise passes over static and final fields.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || Modifier.isFinal(mod)) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    final Object value = f.get(o);
                    // Null fields and values of kinds isWritten rejects are left out, so on
                    // reading those fields stay as the new object has them.
                    if (value != null && isWritten(value.getClass())) {
                        write(value, f.getType(), level, buf, f.getName());
                    }
                } catch (Exception e) {
                    Logger2.logError("XmlGenerator: field " + f.getName(), e);
                }
            }
        }
    }

    private static boolean isWritten(Class c) {
        return Util.isNativeClass(c) || c.isEnum() || Xmlable.class.isAssignableFrom(c)
                || ListOfXmlables.class.isAssignableFrom(c) || MapOfXmlables.class.isAssignableFrom(c)
                || XmlParser.findParser(c) != null;
    }

    private static String escape(String s) {
        // The ampersand is replaced first so the entities added after it are not escaped again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
