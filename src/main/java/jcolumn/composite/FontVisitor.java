package jcolumn.composite;

import java.awt.Component;
import java.awt.Font;

import trader.common.traverse.Traversal;

/** Gives the font to each component inside a root, the root aside. */
class FontVisitor implements Traversal.Visitor {
    private final Component root;
    private final Font font;

    FontVisitor(Component root, Font font) {
        this.root = root;
        this.font = font;
    }

    public void visit(Component component) {
        if (component != root) {
            component.setFont(font);
        }
    }
}
