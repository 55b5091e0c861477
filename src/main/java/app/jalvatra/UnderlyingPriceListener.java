package app.jalvatra;

import jclient.PriceTickEvent;
import jclient.PriceTickListener;
import jclient.TickEvent;

/**
* Forwards underlying price updates to the price target.
*/
class UnderlyingPriceListener implements PriceTickListener {
    final RiskPriceTarget target;

    UnderlyingPriceListener(RiskPriceTarget target) {
       this.target = target;
    }

    public void onPriceChanged( TickEvent tto) {
        // Every tick delivered here must be a PriceTickEvent; any other kind throws ClassCastException.
        PriceTickEvent rto = (PriceTickEvent)tto;
        double price = rto.getPrice();
        target.updatePrice( rto.getContractDetails().getKey(), price);
    }
}
