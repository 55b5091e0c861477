package jtable.basic;

import javax.swing.JLabel;

/** A label that renders a cell's text. */
public class TextRenderer extends JLabel {
}
