/*
 * Order filter for the fundamentals window, built for the FUNDAMENTALS source with null as the
 * second base argument. An order passes only when Logger2.equal reports the owner's selected item
 * key equal to the order's contract key.
 */
package feature.company.fundamentals.logic;

import jclient.OrderInfo;

import jutils.Logger2;

import trader.common.order.OrderFilter;

import trader.order.OrderSource;

/**
* Accepts only orders for the owner's selected item.
*/

public class FundamentalsOrderFilter extends OrderFilter {
    private FundamentalsController owner;

    public FundamentalsOrderFilter(FundamentalsController owner) {
        super(OrderSource.FUNDAMENTALS, null);
        this.owner = owner;
    }

    @Override
    public boolean accepts(OrderInfo oc) {
        if (!Logger2.equal(owner.getSelected().getKey(), oc.getContractKey()))
            return false;

        return true;
    }
}
