package trading.dependency;

/** The mark price of one contract: ready once its basket price and price-scan chain are. */
class MarkPriceDependency extends DependencyGroup {
  MarkPriceDependency(TpsMarkPriceFactory owner, Integer conId) {
    super(owner.name() + "_" + conId);
  }
}
