package jtable.basic;

import java.awt.event.MouseEvent;

/** A column whose cells act on a single click. */
public interface ClickableColumn {
    void cellClicked(BasicTableModel model, Object value, MouseEvent event);
}
