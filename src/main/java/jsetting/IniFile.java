package jsetting;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The program's ini file, jts.ini in the settings directory: "[section]" lines, each followed by its "key=value" lines. */
public class IniFile {
    private static final String FILE_NAME = "jts.ini";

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
