package portfolio2;

import javax.swing.event.ChangeEvent;

/**
 * A change of a portfolio's position: type 1 added, 2 removed, 3 changed, 4 the account reset; with
 * the size the position had before.
 */
public class ModelChangeEvent extends ChangeEvent {
    private final int type;
    private final Position position;
    private final double oldSize;

    public ModelChangeEvent(Object source, int type, Position position) {
        this(source, type, position, 0);
    }

    public ModelChangeEvent(Object source, int type, Position position, double oldSize) {
        super(source);
        this.type = type;
        this.position = position;
        this.oldSize = oldSize;
    }

    public int getType() {
        return type;
    }

    public boolean hasPosition() {
        return position != null;
    }

    public Position getPosition() {
        return position;
    }

    public int getOldSize() {
        return ControlFlags.round(oldSize);
    }
}
