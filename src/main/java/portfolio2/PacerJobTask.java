/*
 * Loads a VirtualPortfolio through the PortfolioManager singleton on the timer thread, then opens
 * its analysis in the AnalysisFrame on the Swing event thread.
 */
package portfolio2;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

import jutils.Logger2;

class PacerJobTask extends TimerTask
{
  final VirtualPortfolio job;
  final AnalysisFrame owner;

  PacerJobTask(AnalysisFrame owner,VirtualPortfolio job)
  {
    this.owner=owner;
    this.job=job;
  }

  @Override
  public void run()
  {
    try  {
      PortfolioManager.getInstance().loadPortfolio(job);
      // Identity check: the analysis opens only if the manager now holds this very object under
      // its name.
      if (PortfolioManager.getInstance().getPortfolio(job.getName())==job)  {
        SwingUtilities.invokeLater(() -> owner.openAnalysis(() -> job));
      }
    }
    catch (Throwable t)  {
      Logger2.logException(t);
    }
  }
}
