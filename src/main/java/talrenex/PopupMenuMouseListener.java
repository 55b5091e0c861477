/*
 * Routes mouse input on the exec panel: double clicks go to the panel, and both press and release
 * check for the popup trigger, because Swing reports it on press on some platforms and on release
 * on others.
 */
package talrenex;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import trader.common.tag.ColumnTags;

class PopupMenuMouseListener extends MouseAdapter {

    final ExecPanel owner;

    PopupMenuMouseListener(ExecPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // A release with a click count of two or more is handled as a double click, and the popup
        // check still runs afterward.
        if (e.getClickCount() >= 2) {
            owner.handleDoubleClick(e);
        }
        showPopup(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        ExecGroup group = owner.getSelectedGroup();
        // The group action is re-enabled or disabled on every press and release so it follows the
        // current selection.
        owner.getGroupAction().setEnabled(group != null);
        if (e.isPopupTrigger() && group != null) {
            // The menu is built once, on the first popup, and stored on the owner for reuse.
            if (owner.getPopupMenu() == null) {
                owner.setPopupMenu(new JPopupMenu());
                JMenuItem openRoot = new JMenuItem(owner.getPopupAction());
                openRoot.setText(ColumnTags.GROUP_POPUP_ITEM.getText());
                owner.getPopupMenu().add(openRoot);
            }
            Point p = e.getPoint();
            owner.getPopupMenu().show(owner.getPopupInvoker(), p.x, p.y);
        }
    }

}
