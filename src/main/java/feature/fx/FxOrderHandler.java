package feature.fx;

import feature.fx.cell.CellTransferer;

import jclient.OrderCreator;

import jfix.Instrument;

/** Cancels the orders placed from the FX cells of an instrument. */
public class FxOrderHandler {
    private final CellTransferer transferer;

    FxOrderHandler(CellTransferer transferer) {
        this.transferer = transferer;
    }

    /** Asks the server to cancel each working order of the cells showing the instrument's symbol. */
    public void cancelOrders(final Instrument instrument, boolean confirmed) {
        transferer.forEachCell(cell -> {
            if (!cell.getCellDef().isEmpty() && cell.getCellDef().getOrder().getSymbol().equalsIgnoreCase(instrument.getSymbol())) {
                for (OrderCreator order : cell.getOrders()) {
                    order.requestCancel();
                }
            }
        });
    }
}
