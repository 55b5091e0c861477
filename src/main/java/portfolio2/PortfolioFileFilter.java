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
        String s = file.getName();
        return file.isDirectory() || withPortExtension(s) == s;
    }

    @Override
    public String getDescription() {
        return (new StringBuilder()).append("What-if Portfolio xml file (*.").append(defaultFileName()).append(")").toString();
    }

    public static String extensionOf(String s) {
        if(s == null) {
            return null;
        }
        int i = s.lastIndexOf('.');
        if(i > 0 && i < s.length() - 1) {
            return s.substring(i + 1).toLowerCase();
        } else {
            return null;
        }
    }

    public static String withPortExtension(String s) {
        String base = s;
        String s1 = extensionOf(s);
        if(s1 != null && XML_SUFFIX.compareToIgnoreCase(s1) == 0) {
            base = s.substring(0, s.length() - s1.length() - 1);
            s1 = extensionOf(base);
            if(s1 != null && PORT_SUFFIX.compareToIgnoreCase(s1) == 0) {
                return s;
            }
        }
        return (new StringBuilder()).append(base).append(".").append(PORT_SUFFIX).append(".").append(XML_SUFFIX).toString();
    }

    public static File withDefaultExtension(File file) {
        String s = file.getName();
        String s1 = withPortExtension(s);
        if(s1 == s) {
            return file;
        } else {
            File file1 = file.getParentFile();
            return new File(file1, s1);
        }
    }

    public static String stripPortExtension(String s) {
        int i = s.lastIndexOf(File.separatorChar);
        if(i >= 0 && i < s.length() - 1) {
            s = s.substring(i + 1);
        }
        String s1 = (new StringBuilder()).append(".").append(defaultFileName()).toString();
        if(s.length() > s1.length()) {
            String s2 = s.substring(s.length() - s1.length());
            if(s1.compareToIgnoreCase(s2) == 0) {
                return s.substring(0, s.length() - s1.length());
            }
        }
        return s;
    }
}
