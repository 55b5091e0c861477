package trading.dependency;

/**
 * A cache of values by key that others publish (contract details by conid, price-scan chains);
 * asking for a missing key waits for its publish.
 */
public class Contract extends ValueCache {
  @Override
  protected void requery(Object o) { }

  @Override
  protected String name() {
    return "Contract";
  }
}
