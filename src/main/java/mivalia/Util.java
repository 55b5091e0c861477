package mivalia;

import java.lang.reflect.Constructor;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Helpers of the XML reader and writer: classes, instances, tags and text. */
public class Util {
    /** Strings, numbers, characters and booleans are written as text. */
    public static boolean isNativeClass(Class c) {
        return c != null && (c.isPrimitive() || c == String.class || c == Boolean.class
                || c == Character.class || Number.class.isAssignableFrom(c) && c.getName().startsWith("java.lang."));
    }

    /** The name of an entry's class within its list's package: the entry's tag. */
    public static String getClassPostfix(Element element) {
        return element.getTagName();
    }

    public static String getTextValue(Node node) {
        return node == null ? null : node.getTextContent();
    }

    /** A new instance of the element's type attribute, else of the class; null if none can be made. */
    public static Object newInstance(Element element, Class c) {
        try {
            final String type = element.getAttribute("type");
            Class t = c;
            if (type.length() > 0) {
                try {
                    t = Class.forName(type);
                } catch (ClassNotFoundException e) {
                    t = c;
                }
            }
            return instantiate(t);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object instantiate(Class c) throws Exception {
        final Constructor ctor = c.getDeclaredConstructor();
        ctor.setAccessible(true);
        return ctor.newInstance();
    }

    public static Object resolve(Object o) {
        return o instanceof IReadResolvable ? ((IReadResolvable) o).readResolve() : o;
    }

    /** The class of the list whose simple name is the given one, or null. */
    public static Class findClass(String name, Class[] classes) {
        for (Class c : classes) {
            if (c.getSimpleName().equals(name) || c.getName().equals(name)) {
                return c;
            }
        }
        return null;
    }

    public static String getTagName(Object o) {
        if (o instanceof ListOfXmlables && ((ListOfXmlables) o).getListTag() != null) {
            return ((ListOfXmlables) o).getListTag();
        }
        final String name = o.getClass().getName();
        return o.getClass().isMemberClass() ? o.getClass().getSimpleName() : name.substring(name.lastIndexOf('.') + 1);
    }

    public static void appendIndented(int level, StringBuffer buf, String text) {
        for (int i = 0; i < level; i++) {
            buf.append("  ");
        }
        buf.append(text);
    }
}
