/*
 * Execution filter for the fundamentals window. An execution passes only when its text A equals
 * the FUNDAMENTALS order-source name and the owner's filter accepts its leg count.
 */
package feature.company.fundamentals.logic;

import talrenex.ExecutionFilter;

import talrenex.TradeExecution;

import trader.order.OrderSource;

/**
* Accepts only fundamentals executions that pass the owner's filter.
*/
class FundamentalsFilter extends ExecutionFilter {
    final FundamentalsController owner;

    FundamentalsFilter(FundamentalsController owner) {
        this.owner = owner;
    }

    @Override
    public boolean accepts(TradeExecution tc) {
        if (!tc.getTextA().equals(OrderSource.FUNDAMENTALS.getName()))
            return false;

        return FundamentalsController.filterOf(owner).accepts(tc.getLegCount());
    }
}
