/*
 * A yes-or-no test of a text, answered by isValid.
 */
package jutils;

public interface StringValidator {
    boolean isValid(String text);
}
