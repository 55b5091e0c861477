/*
 * A yes-or-no test of a text, answered by accept.
 */
package jutils;

public interface StringFilter {
    boolean accept(String text);
}
