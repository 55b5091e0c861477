package com.borland.jbcl.layout;

/**
 * Stand-in for the layout library's constraint, which no registry serves: a component's place
 * and size in its container; a width or height of -1 takes the component's preferred one.
 */
public class XYConstraints {
    final int x;
    final int y;
    final int width;
    final int height;

    public XYConstraints(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
