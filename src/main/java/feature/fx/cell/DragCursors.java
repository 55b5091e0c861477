package feature.fx.cell;

import java.awt.Cursor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;

/** The cursor of a drag: moving reorders the cells, anything else swaps two. */
class DragCursors {
    static Cursor forAction(int action) {
        return action == DnDConstants.ACTION_MOVE ? DragSource.DefaultMoveDrop : DragSource.DefaultCopyDrop;
    }
}
