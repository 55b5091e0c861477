/*
 * Named background task that prepares the analysis model and frame, then queues follow-up work on
 * the Swing thread. If the controller already holds a model, it marks a restart; otherwise it
 * creates and loads a new model. A frame is created only when none exists. The frame-created and
 * frame-show tasks are queued only when a risk-navigator adapter is present. The finish task is
 * queued in a finally block, so it runs even when setup throws.
 */
package portfolio2;

import javax.swing.SwingUtilities;

import jutils.NamedTask;

import calvarel.Directory;
import calvarel.RiskNavAdapterIf;
import calvarel.ia.PortfolioAnalysisIf;

/**
 * Implements the actual init.
 */
class InitTask extends NamedTask {

final Runnable runnable;
final PortfolioAnalysisController controller;

InitTask( PortfolioAnalysisController controller, String name, Runnable r) {
   super( name);
   this.controller = controller;
   this.runnable = r;
}

@Override
public void run() {
   try {
      PortfolioAnalysisIf pmm = controller.getController();
      final PortfolioAnalysisIf previousModel =
         pmm != null ? pmm :
         controller.getCurrentController();
      if (pmm != null) {
         PortfolioAnalysisController.setRestart( controller, true);
      }
      // True only when no model was held and a new one is built below; the show task receives this
      // flag.
      final boolean sameModel = pmm == null;
      if (sameModel) {
         controller.createModel();
         controller.loadModel();
      }
      RiskNavAdapterIf riskNavAdapter;
      if (PortfolioAnalysisController.frameOf( controller) != null) {
         riskNavAdapter = Directory.getInstance().getRiskNavAdapter();
      } else {
         PortfolioAnalysisController.createFrame( controller);
         if (Directory.getInstance().getRiskNavAdapter() != null) {
            SwingUtilities.invokeLater( new FrameCreatedTask( this, previousModel));
         }
         riskNavAdapter = Directory.getInstance().getRiskNavAdapter();
      }
      if (riskNavAdapter != null) {
         SwingUtilities.invokeLater( new FrameShowTask( this, previousModel, sameModel));
      }
   } finally {
      SwingUtilities.invokeLater( new InitFinishedTask( this));
   }
}
}
