/*
 * Frame factory that holds at most one analysis window. open shows an existing window; if there is
 * none yet, it starts the analysis controller instead. createWindow and disposeWindow build and
 * discard the window.
 */
package portfolio2;

import jclient.ClientSession;

import calvarel.ia.PortfolioAnalysisIf;

import trader.common.factory.FactoryFrame;
import trader.common.factory.FrameFactory;

public class PortfolioAnalyticsWorkspace extends FrameFactory {
   private AnalysisFrame window = null;

public AnalysisFrame getWindow() {
   return window;
}

public PortfolioAnalyticsWorkspace(ClientSession session) {
   super(session, "Portfolio Analytics Workspace");
}

@Override
public FactoryFrame getVisibleFrame() {
   if (window == null) {
      return null;
   } else if (window.isVisible()) {
      return this.window;
   } else {
      return null;
   }
}

@Override
public void open() {
   if(this.window == null) {
      PortfolioAnalysisController.getInstance().start();
      return;
   }
   this.window.setVisible(true);
}

public void createWindow(PortfolioAnalysisIf pai) {
   window = new AnalysisFrame(pai);
}

public void disposeWindow() {
   // Requires a window to exist. Clearing the field afterwards makes the next open start the
   // controller again.
   window.dispose();
   window = null;
}
}
