package app.jalvatra;

import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import portfolio2.Portfolio;

import jclient.ClientSession;

import var.PortfolioAnalysisAction;

/**
 * Extends TransferHandler for DND.
 * 
 */
class ActionTransferHandler extends PortfolioAnalysisAction
{
  /** our owner */
  final RiskContext    owner;
  /** a listener */
  final ActionListener listener;
  
  /**
   * Constructor, and set owner and listener.
   * 
   * @param owner RiskContext that we are for.
   * @param cs ClientSession
   * @param portfolio portfolio
   * @param listener action listener
   */
  ActionTransferHandler(RiskContext owner, ClientSession cs, Portfolio portfolio, ActionListener listener)
  {
    super(cs, portfolio);
    this.owner = owner;
    this.listener = listener;
  }

  
  /** Import Data, and notify when the acceptable data is dropped.
   * @param JComponent
   * @param Transferable
   * @return boolean - true if import Data succeed.
   *
   */
  @Override
  public boolean importData(JComponent c, Transferable t)
  {
    // The listener runs only after the superclass import succeeds.
    boolean succ = super.importData(c, t);
    if (succ)
    {
      // The event's source is this handler, with id 0 and a null command. A failed import sends no
      // event.
      listener.actionPerformed(new ActionEvent(this, 0, null));
    }
    return succ;
  }
  
  
}
