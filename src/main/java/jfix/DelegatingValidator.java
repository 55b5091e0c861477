/*
 * Adapts Validator.validate to the StringValidator interface by forwarding each string.
 */
package jfix;

class DelegatingValidator
    implements jutils.StringValidator {
  public boolean isValid(final String in) {
    return Validator.validate(in);
  } // isValid()

} // class
