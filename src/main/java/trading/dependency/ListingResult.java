package trading.dependency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a contract's listing query gave: its listing exchange, its industry, group and subgroup,
 * and its symbol on each trading platform.
 */
public class ListingResult {
  private String listingExchange = "";

  private String[] industries = new String[] { "", "", "" };

  private final Map platformValues = new LinkedHashMap();

  public void setListingExchange(String exchange) {
    this.listingExchange = exchange;
  }

  /** The listing exchange, as shown. */
  public String getDisplay() {
    return listingExchange;
  }

  public void setIndustries(String[] industries) {
    this.industries = industries;
  }

  /** Industry, group and subgroup. */
  public String[] getValues() {
    return industries;
  }

  public void putPlatformValue(String platform, String symbol) {
    platformValues.put(platform, symbol);
  }

  /** The platforms the contract trades on, in the order the answer named them. */
  public Collection getExchanges() {
    return new ArrayList(platformValues.keySet());
  }

  public String getSymbolFor(String exchange) {
    return (String) platformValues.get(exchange);
  }
}
