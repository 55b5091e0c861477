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
        int i = 0;
        int j = 0;
        int k = 0;
        int l = 0;
        JInternalFrame frames[] = getAllFrames();
        for(int i1 = 0; i1 < frames.length; i1++) {
            if(frames[i1].isMaximum()) {
                continue;
            }
            int j1 = Math.min(i, frames[i1].getX());
            i = j1;
            int k1 = Math.min(j, frames[i1].getY());
            j = k1;
            int l1 = Math.max(k, frames[i1].getX() + frames[i1].getWidth());
            k = l1;
            int i2 = Math.max(l, frames[i1].getY() + frames[i1].getHeight());
            l = i2;
        }

        return new Dimension(k - i, l - j);
    }
}
