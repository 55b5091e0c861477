package jsetting;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jutils.IniSection;

/** The program's ini file, jts.ini in the settings directory: "[section]" lines, each followed by its "key=value" lines. */
public class IniFile {
    private static final String FILE_NAME = "jts.ini";

    /** An ini file held in memory (a portfolio's, for one): its sections in order. */
    private final List<IniSection> sections = new ArrayList<>();

    /** The named section, made empty at the end when missing. */
    public IniSection getSection(String name) {
        for (IniSection s : sections) {
            if (s.getName().equalsIgnoreCase(name)) {
                return s;
            }
        }
        IniSection s = new IniSection(name);
        sections.add(s);
        return s;
    }

    /** Writes the sections as "[section]" lines, each followed by its "key=value" lines. */
    public void write(File file) throws IOException {
        StringBuilder b = new StringBuilder();
        for (IniSection s : sections) {
            b.append('[').append(s.getName()).append("]\n");
            for (jutils.IniEntry e : s.getEntries()) {
                b.append(e.key).append('=').append(e.value).append('\n');
            }
        }
        Files.writeString(file.toPath(), b.toString());
    }

    /** Reads a file written as write writes it; lines before the first section are left out. */
    public static IniFile read(File file) throws IOException {
        IniFile ini = new IniFile();
        IniSection current = null;
        for (String line : Files.readAllLines(file.toPath())) {
            line = line.trim();
            int eq = line.indexOf('=');
            if (line.startsWith("[") && line.endsWith("]")) {
                current = ini.getSection(line.substring(1, line.length() - 1).trim());
            } else if (eq > 0 && current != null) {
                current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        return ini;
    }

    /** The key's value in the section, or the default when the file, the section or the key is missing. */
    public static String getString(String section, String key, String defaultValue) {
        String current = null;
        try {
            for (String line : Files.readAllLines(new File(Settings.configDirectory(), FILE_NAME).toPath())) {
                line = line.trim();
                int eq = line.indexOf('=');
                if (line.startsWith("[") && line.endsWith("]")) {
                    current = line.substring(1, line.length() - 1).trim();
                } else if (eq > 0 && section.equalsIgnoreCase(current) && key.equalsIgnoreCase(line.substring(0, eq).trim())) {
                    return line.substring(eq + 1).trim();
                }
            }
        } catch (IOException e) {
            // no ini file: the default
        }
        return defaultValue;
    }
}
