/*
 * Queued worker that applies portfolio events to a table model: process casts each queued object
 * to a PortfolioEvent and hands it to handleUpdate, and onProcessed then fires one data-changed
 * notification.
 */
package jalrotor.portfolio;

import jutils.thread.QueuedWorker;

import portfolio.PortfolioEvent;

class PortfolioEventHandler extends QueuedWorker {
    final PortfolioTableModel model;

    public void handleUpdate(PortfolioEvent name) {

        // type 4 triggers a full reload instead of a single update
        if( name.getType() == 4 ) {
            model.reload();
            // With debugState 0 the reload replaces the single-row update; with a nonzero state
            // the event data is also processed after the reload.
            if(PortfolioView.debugState == 0) return;
        }
        PortfolioTableModel.processEvent(model, name.getData());
    }

    @Override
    public void onProcessed() {
        model.fireTableDataChanged();
    }

    @Override
    public void process(Object obj) {
        handleUpdate((PortfolioEvent)obj);
    }

    PortfolioEventHandler(PortfolioTableModel portfoliotablemodel) {
        model = portfoliotablemodel;

    }
}
