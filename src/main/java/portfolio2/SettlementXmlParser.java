/*
 * Parses one settlement answer with the JDK DOM parser and keeps the contract and method of the
 * last call, which getContract and isPhysical then report.
 */
package portfolio2;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import com.ib.jolt.ref.contract.ConId;

import jalvatra.api.ContractParameterDescriptors;

import jutils.Logger2;

/** Reads the server's settlement answer, {@code <settlement conid='N' method='PHYSICAL|CASH'/>}. */
public class SettlementXmlParser {
  private ConId contract = ConId.NONE;

  private ContractParameterDescriptors.SettlementMethod method;

  /** The method the answer names, null for an answer it cannot read. */
  public ContractParameterDescriptors.SettlementMethod parseMethod(String xml) {
    try {
      Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new InputSource(new StringReader(xml))).getDocumentElement();
      // A missing attribute reads as an empty string, so parseInt throws; contract is assigned
      // before valueOf, so the catch must reset it too when only the method is bad.
      contract = new ConId(Integer.parseInt(e.getAttribute("conid")));
      // valueOf is case-sensitive, so "physical" fails and lands in the catch.
      method = ContractParameterDescriptors.SettlementMethod.valueOf(e.getAttribute("method"));
    } catch (Exception ex) {
      // Both are reset together so a failed answer leaves nothing from an earlier parse.
      contract = ConId.NONE;
      method = null;
      Logger2.warn("Bad settlement answer " + xml);
    }
    return method;
  }

  public ConId getContract() {
    return contract;
  }

  /**
   * False before any parse and after a failed one, since method is null then.
   */
  public boolean isPhysical() {
    return method == ContractParameterDescriptors.SettlementMethod.PHYSICAL;
  }
}
