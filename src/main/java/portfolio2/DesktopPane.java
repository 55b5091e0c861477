/*
 * Sizes a desktop pane to the bounding box of its non-maximized internal frames, and that box
 * always includes the origin.
 */
package portfolio2;

import java.awt.Dimension;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

class DesktopPane extends JDesktopPane {

    final AnalysisFrame owner;

    DesktopPane(AnalysisFrame analysisFrame) {
        super();
        owner = analysisFrame;
    }

    @Override
    public Dimension getPreferredSize() {
        // The bounds start at 0, so frames at negative coordinates widen the box. Frames at
        // (10,20) sized 100x50 and at (-30,0) sized 40x40 give 140x70, and no frames give 0x0.
        int minX = 0;
        int minY = 0;
        int maxX = 0;
        int maxY = 0;
        JInternalFrame frames[] = getAllFrames();
        for(int i = 0; i < frames.length; i++) {
            if(frames[i].isMaximum()) {
                continue;
            }
            minX = Math.min(minX, frames[i].getX());
            minY = Math.min(minY, frames[i].getY());
            maxX = Math.max(maxX, frames[i].getX() + frames[i].getWidth());
            maxY = Math.max(maxY, frames[i].getY() + frames[i].getHeight());
        }

        return new Dimension(maxX - minX, maxY - minY);
    }
}
