/*
 * Handles a settlement method reply for one contract, recording its physical flag and publishing
 * the parsed method, but only when the reply's contract equals the requested one.
 */
package trading.dependency;

import com.ib.jolt.ref.contract.ConId;

import portfolio2.SettlementXmlParser;

import jclient.ClientSession;
import jclient.XmlResponseListener;

import jutils.Logger2;

import jalvatra.api.ContractParameterDescriptors;

final class SettlementMethodCallback implements XmlResponseListener {
  private final ConId contract;
  
  final SettlementMethodCache owner;
  
  public SettlementMethodCallback(SettlementMethodCache _owner, ConId contract) {
    this.owner = _owner;
    this.contract= contract;
  }
  
  public void onResponse(String xml, ClientSession callback) {
    SettlementXmlParser parser = new SettlementXmlParser();
    ContractParameterDescriptors.SettlementMethod method =
      parser.parseMethod(xml);
    ConId inc = parser.getContract();
    boolean phys = parser.isPhysical();
    // A reply for another contract is logged and dropped, so this call publishes nothing for the
    // requested contract.
    if (!contract.equals(inc)) {
      Logger2.warn("Bad trserver response for settlement method "
        + contract + " != " + inc);
    }
    else {
      // The flag is stored before publishing, so listeners notified by publishValue can already
      // read it.
      SettlementMethodCache.physicalFlags(owner).put(contract, phys);
      owner.publishValue(contract,method);
    }
  }

}
