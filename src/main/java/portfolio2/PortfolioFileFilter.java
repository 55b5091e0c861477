/*
 * File-chooser filter and static helpers for the "port.xml" double suffix. They find a name's
 * extension, append the suffix when it is missing, swap a file for one carrying it, and strip it
 * off again. accept and withDefaultExtension compare by identity, relying on withPortExtension
 * returning its own argument when the suffix is already present.
 */
package portfolio2;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class PortfolioFileFilter extends FileFilter {

    public static final String XML_SUFFIX = "xml";
    public static final String PORT_SUFFIX = "port";

    public PortfolioFileFilter() {
    }

    public static String defaultFileName() {
        return (new StringBuilder()).append(PORT_SUFFIX).append(".").append(XML_SUFFIX).toString();
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        return file.isDirectory() || withPortExtension(name) == name;
    }

    @Override
    public String getDescription() {
        return (new StringBuilder()).append("What-if Portfolio xml file (*.").append(defaultFileName()).append(")").toString();
    }

    public static String extensionOf(String name) {
        if(name == null) {
            return null;
        }
        // A dot at index 0 or as the last character gives null, so ".xml" and "a." have no
        // extension. "a.XML" gives "xml".
        int dot = name.lastIndexOf('.');
        if(dot > 0 && dot < name.length() - 1) {
            return name.substring(dot + 1).toLowerCase();
        } else {
            return null;
        }
    }

    public static String withPortExtension(String name) {
        String base = name;
        String extension = extensionOf(name);
        if(extension != null && XML_SUFFIX.compareToIgnoreCase(extension) == 0) {
            // "b.PORT.xml" is returned unchanged, and "b.xml" becomes "b.port.xml". "b.txt" and
            // "b" both gain the full suffix, giving "b.txt.port.xml" and "b.port.xml".
            base = name.substring(0, name.length() - extension.length() - 1);
            extension = extensionOf(base);
            if(extension != null && PORT_SUFFIX.compareToIgnoreCase(extension) == 0) {
                return name;
            }
        }
        return (new StringBuilder()).append(base).append(".").append(PORT_SUFFIX).append(".").append(XML_SUFFIX).toString();
    }

    public static File withDefaultExtension(File file) {
        String name = file.getName();
        String withExtension = withPortExtension(name);
        if(withExtension == name) {
            return file;
        } else {
            File parent = file.getParentFile();
            return new File(parent, withExtension);
        }
    }

    public static String stripPortExtension(String name) {
        // Drops any path before the last separator, then removes a trailing ".port.xml" in any
        // case, so "Book.Port.XML" becomes "Book". A name that is only the suffix is kept whole.
        int i = name.lastIndexOf(File.separatorChar);
        if(i >= 0 && i < name.length() - 1) {
            name = name.substring(i + 1);
        }
        String suffix = (new StringBuilder()).append(".").append(defaultFileName()).toString();
        if(name.length() > suffix.length()) {
            String tail = name.substring(name.length() - suffix.length());
            if(suffix.compareToIgnoreCase(tail) == 0) {
                return name.substring(0, name.length() - suffix.length());
            }
        }
        return name;
    }
}
