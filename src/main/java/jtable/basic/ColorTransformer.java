package jtable.basic;

import java.awt.Color;

/** Turns a background colour into another, such as the selection's. */
public interface ColorTransformer {
    Color transform(Color color);
}
