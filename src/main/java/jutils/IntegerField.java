package jutils;

import javax.swing.JTextField;

/** A text field of a whole number; an empty or unreadable text reads as 0. */
public class IntegerField extends JTextField {
    public int getValue() {
        try {
            return Integer.parseInt(getText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
