package app.jalvatra;

import jclient.PriceTick;
import jclient.Tick;
import jclient.TickListener;

/**
* Forwards underlying price updates to the price target.
*/
class UnderlyingPriceListener implements TickListener {
    final RiskPriceTarget target;

    UnderlyingPriceListener(RiskPriceTarget target) {
       this.target = target;
    }

    public void onTick( Tick tto) {
        // Every tick delivered here must be a PriceTick; any other kind throws ClassCastException.
        PriceTick rto = (PriceTick)tto;
        double price = rto.getPrice();
        target.updatePrice( rto.getContract().getKey(), price);
    }
}
