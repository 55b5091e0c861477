package trading.dependency;

import jclient.ClientSession;

/**
 * Fetches listing results per contract id by sending a ListEx request whose handler publishes the
 * parsed result back here, and reads cached results as value lists or display text, giving null
 * while nothing is cached.
 */
public class ListExCache extends BatchQueryCache {

  protected void subscribe(Integer conId) {
   ListExResponseHandler t = 
     new ListExResponseHandler(this, conId);
   ClientSession.getInstance().getListingRequester().requestListEx(conId,t);
  }
  
  public String[] getValues(int conId) {
    ListingResult r = 
      (ListingResult) load(new Integer(conId));
    return r == null 
      ? null
      : r.getValues();
  }
  
  public String getDisplay(int conId) {
    ListingResult r = 
      (ListingResult) load(new Integer(conId));
    return r == null 
      ? null
      : r.getDisplay();
  }

  @Override
  public String name() {
    return "ListEx";
  }
  
  @Override
  protected void execute(Object o) {
    subscribe((Integer)o);
  }
}
