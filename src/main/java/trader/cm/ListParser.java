package trader.cm;

import java.util.Arrays;
import java.util.List;

import jutils.Logger2;

/** Reads a list written as its items separated by commas (and spaces). */
public class ListParser {
    public static List<String> parse(String text) {
        return Arrays.asList(Logger2.split(text, ", "));
    }
}
