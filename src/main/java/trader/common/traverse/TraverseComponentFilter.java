package trader.common.traverse;

import java.awt.Component;

/** Which components of a tree a listener is attached to. */
public interface TraverseComponentFilter {
    /** The component and all that it holds. */
    TraverseComponentFilter DEFAULT = component -> true;

    boolean accept(Component component);
}
