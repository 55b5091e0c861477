/*
 * Parses one ListEx reply for its contract id and publishes the result to the owning cache; when
 * the reply names a trade contract id above zero, a TradeMapping carrying the reply's factor is
 * stored in the context first.
 */
package trading.dependency;

import portfolio2.IaContext;
import portfolio2.ListingXmlParser;
import ia.var.TradeMapping;

import jclient.ClientSession;
import jclient.XmlResponseListener;

import jutils.Logger2;

final class ListExResponseHandler implements XmlResponseListener {
  private final Integer conId;
  
  final ListExCache owner;
  
  public ListExResponseHandler(ListExCache _owner, Integer _conId) {
    this.owner = _owner;
    this.conId = _conId;
  }
  
  public void onResponse(String xml,ClientSession callback) {
    ListingXmlParser parser = new ListingXmlParser(conId);
    ListingResult ret = parser.parseEntities(xml);
    int tradeConid = parser.getTradeConid();
    if (tradeConid > 0) {
      TradeMapping p = new TradeMapping(
        conId,
        tradeConid); 
      p.setFactor(parser.getTradeFactor());
      // The mapping is put before publishing, under the same lock, so listeners woken by
      // publishValue already find it, as PrimaryUndFactory needs when it builds its chain.
      synchronized(Logger2.getLock()) {
        IaContext.getInstance().getTradeMappings()
          .put(conId,p);
        owner.publishValue(conId,ret);
      }
    }
    else {
      synchronized(Logger2.getLock()) {
        owner.publishValue(conId, ret);
      }
    }
  }
}
