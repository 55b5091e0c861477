/*
 * Runs one model change event on the session timer and chooses its work by the event's type code.
 * A type 4 event on a real portfolio with the feed started rebuilds the model instead. An event
 * with a position first goes to the model's listeners. Type 1 then adds the position to the feed
 * and loads its contract; type 2 refreshes the subscription and sets the size; type 3 updates the
 * position and applies the size transition. Exceptions are logged, not thrown to the timer.
 */
package portfolio2;

import javax.swing.event.ChangeEvent;

import app.jalvatra.PortfolioManager;

import jclient.ContractDetails;

import jutils.Logger2;

import portfolio2.ModelChangeEvent;

class StateChangeTask implements Runnable {

final ChangeEvent event;
final PortfolioRiskModel model;

StateChangeTask( PortfolioRiskModel model, ChangeEvent event) {
   this.model = model;
   this.event = event;
}

public void run() {
   try {
      // The cast relies on stateChanged having already filtered out other event classes.
      ModelChangeEvent mce = (ModelChangeEvent) event;
      if (mce.getType() == 4 &&
            PortfolioRiskModel.portfolioOf( model).isReal() &&
            PortfolioManager.getInstance().isStarted()) {
         // rebuild the model for the real account
         model.reset();
         return;
      }
      if (!mce.hasPosition()) {
         return;
      }
      final Position p = mce.getPosition();
      Integer id = new Integer( p.getConid());
      model.fireStateChanged( event);
      if (mce.getType() ==
            1 ||
            mce.getType() == 2) {
         // a new position only registers the contract
         if (mce.getType() ==
               1) {
            PortfolioRiskModel.jalvaTraOf( model).addPosition( p);
            PortfolioRiskModel.hierarchyOf( model).load( id.intValue());
            return;
         }
         // if the contract details are already known, refresh the subscription now
         ContractDetails cd = PortfolioRiskModel.hierarchyOf( model).getContractDetails( id);
         if (cd != null) {
            PortfolioRiskModel.refreshContractOf( model, cd);
         }
         PortfolioRiskModel.jalvaTraOf( model).setPositionSize( id.intValue(), ((ModelChangeEvent) event).getPosition().getSize());
      } else if (mce.getType() ==
            3) {
         PortfolioRiskModel.jalvaTraOf( model).updatePosition( id.intValue(), ((ModelChangeEvent) event).getPosition());
         final ContractDetails cd = PortfolioRiskModel.hierarchyOf( model).getContractDetails( id);
         if (cd != null) {
            // Passing the old size lets the model subscribe or unsubscribe only when the holding
            // crosses zero.
            PortfolioRiskModel.applyContractStateOf( model, cd, p.getPosition(), ((ModelChangeEvent) event).getOldSize());
         }
      }
   } catch(Exception e) {
      Logger2.exception( e);
   }
}
}
