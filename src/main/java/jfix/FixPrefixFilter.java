/*
 * Accepts strings that start with "F" or "DF" and rejects all others.
 */
package jfix;

import jutils.StringFilter;

class FixPrefixFilter implements StringFilter {
    public boolean accept(String prefix) {
        return prefix.startsWith("F") || prefix.startsWith("DF");
    }
}
