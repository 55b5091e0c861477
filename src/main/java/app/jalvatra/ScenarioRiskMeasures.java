/*
 * Holds one contract's risk measures as an array aligned with the session's scenario order. A
 * scenario id is resolved to its entry through the session held by PortfolioManager's risk model.
 * The describe methods walk every session scenario id to build text for logging. scaleMeasures
 * builds a new instance from each measure scaled by a factor and market rule.
 */
package app.jalvatra;

import java.math.BigDecimal;

import jalvatra.api.RiskMeasureITF;
import jalvatra.api.RiskScenarioITF;
import jalvatra.api.ScenarioRiskMeasureITF;
import jalvatra.refimpl.ExtAttrSeqMapImplBase;

import jmarketrules.MarketRule;

/**
 * This class contains the collection of scenario risk measures for one underlying contract
 * conid.
 */

public class ScenarioRiskMeasures implements ScenarioRiskMeasureITF {

	/**
	 * Entries are indexed by scenario position in JalvaTraManager's ascending id order, not by
	 * scenario id.
	 */
	private final RiskMeasureITF[] measures;

	public ScenarioRiskMeasures( RiskMeasureITF[] measures) {
		this.measures = measures;
	}

	public int[] getAllScenarioIDs() {

		return PortfolioManager.getRiskModel().getSession().getScenarioIds();
	}

	public RiskScenarioITF getRiskScenario( int scenarioId) {

		return PortfolioManager.getRiskModel().getSession().getRiskScenario( scenarioId);
	}

	public RiskMeasureITF getRiskMetrics( int scenarioId) {
		int idx = PortfolioManager.getRiskModel().getSession().getScenarioIndex( scenarioId);
		// An unknown id, an index past the end or a null array returns null. For example, if
		// scenario id 12 has index 2, measures[2] is read only when the array holds at least three
		// entries.
		if ( measures != null && idx >= 0 && idx < measures.length) {
			return measures[ idx];
		} else {
			return null;
		}
	}

	public String summarize() {
		return "ScearioRiskMeasure: " + measures.length;
	}

	public String describeValues() {
		String outs = "ScearioRiskMeasure: " + measures.length;
		int[] scIds = getAllScenarioIDs();
		for ( int i = 0; i < scIds.length; i++) {
			// Each id is resolved again through the session index, so missing measures print as
			// null rather than failing.
			RiskMeasure rm = ( RiskMeasure) getRiskMetrics( scIds[ i]);
			outs += scIds[ i] + "-" + describeScenario(scIds[ i])
					+ ": " + ( rm == null ? "null" : rm.describe()) + "\n";
		}
		return outs;
	}

	public String describeAttributes() {
		String outs = "ScearioRiskMeasure: " + measures.length + "\n";
		int[] scIds = getAllScenarioIDs();
		for ( int i = 0; i < scIds.length; i++) {
			// Measures are read as ExtAttrSeqMapImplBase so PRICE and PNL can be fetched by
			// attribute name.
			ExtAttrSeqMapImplBase r = ( ExtAttrSeqMapImplBase) getRiskMetrics( scIds[ i]);
			outs += scIds[ i] + ": " + ( r == null ? "null" : "Price=" + r.getExtendedAttributeByName( "PRICE") + " "
					+ "PNL=" + r.getExtendedAttributeByName( "PNL")) + "\n";
		}
		return outs;
	}

  /**
   * The argument is looked up as a scenario id, which is what describeValues passes.
   */
  public String describeScenario( int conid){
    String outs = "";
    RiskScenarioITF r = getRiskScenario( conid);
    outs +="ScenarioID "+ r.getScenarioId() + "Type " +r.getScenarioType().toString() +" " 
    ;
    for ( int j = 0; j < r.getNumEAD(); j++) {
      outs += r.getEADByIndex( j).getName() + "=";
      Object ExtAttr = r.getExtendedAttributeByIndex( j);
      if ( ExtAttr == null) {
        outs += "null ";
      } else {
        outs += ExtAttr.toString() +" "; 
      }

    }

    return outs;
  }

  
  /**
	 * Scale every measure by the given factor.
	 */
	public ScenarioRiskMeasures scaleMeasures( BigDecimal factor, MarketRule rule){
		
		// The new array keeps the same index order, so the result resolves scenario ids exactly as
		// this instance does.
		RiskMeasureITF m[] = new RiskMeasureITF[measures.length];
		for (int i=0; i<measures.length; i++){
			m[i] = RiskMeasure.scale( measures[i], factor, rule);
		}
		
		return new ScenarioRiskMeasures( m);

	}
  
  
}
