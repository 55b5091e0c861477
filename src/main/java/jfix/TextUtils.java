package jfix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jutils.Logger2;

/** Text helpers of the FIX message code. */
public class TextUtils {
    /** The non-empty parts of the text between the separator's characters, in a list that may be added to; null for null text. */
    public static List split(String text, String separator) {
        return text == null ? null : new ArrayList(Arrays.asList(Logger2.split(text, separator)));
    }
}
