/*
 * Holds foreground and background colors plus a label translated once at construction, and applies
 * them to a Swing component. When append is set and the component is a JLabel, the label fills
 * empty text or is added in parentheses.
 */
package jfix;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;

import ji18n.Language;
import jutils.Logger2;

public class LabelStyle {
    private Color foreground;
    private Color background;
    private String label;

    public Color getForeground() {
        return foreground;
    }

    public Color getBackground() {
        return background;
    }

    LabelStyle(Color fg, Color bg, String pLabel) {
        foreground = fg;
        background = bg;
        label = Language.translate(pLabel);
    }

    public void apply(Component component, boolean append) {
        component.setForeground(foreground);
        component.setBackground(background);

        if (append && component instanceof JLabel) {
            JLabel jl = (JLabel)component;
            String text = jl.getText();
            if (Logger2.isEmpty(text)) {
                jl.setText(label);
            } else {
                // For example, text "Buy" with label "Open" becomes "Buy (Open)".
                jl.setText(text + " (" + label + ")");
            }
        }
    }
}
