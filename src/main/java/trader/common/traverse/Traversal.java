/*
 * Walks the tree depth first: the visitor sees each parent before its children, and sees the
 * children in their container's order. Being a Runnable, the walk can be handed to whatever runs
 * it later.
 */
package trader.common.traverse;

import java.awt.Component;
import java.awt.Container;

/** Visits a component and all the components inside it. */
public class Traversal implements Runnable {
    /** Told of each component visited. */
    public interface Visitor {
        void visit(Component component);
    }

    private final Visitor visitor;
    private final Component root;

    private Traversal(Visitor visitor, Component root) {
        this.visitor = visitor;
        this.root = root;
    }

    public static Traversal of(Visitor visitor, Component root) {
        return new Traversal(visitor, root);
    }

    public void run() {
        visit(root);
    }

    /**
     * Recurses once per level, so the call depth equals the depth of the nesting.
     */
    private void visit(Component component) {
        visitor.visit(component);
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                visit(child);
            }
        }
    }
}
