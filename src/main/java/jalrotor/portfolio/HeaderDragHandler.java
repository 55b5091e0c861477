/*
 * Forwards mouse-drag events from a portfolio view's header to the drag support that
 * PortfolioView.getDragSupport returns for that view.
 */
package jalrotor.portfolio;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class HeaderDragHandler extends MouseMotionAdapter {
    final PortfolioView tableHeader;

    HeaderDragHandler(PortfolioView tableHeader) {
        this.tableHeader = tableHeader;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        PortfolioView.getDragSupport(tableHeader).handleDrag(e);
    }
}
