package app.jalvatra;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Iterator;

import jalvatra.api.AssetType;
import jalvatra.api.ContractParameterDescriptors;
import jalvatra.api.ContractParameterITF;
import jalvatra.api.CustomScenarioITF;
import jalvatra.api.EADSeqSet;
import jalvatra.api.ExtendedAttributeDescriptor;
import jalvatra.api.RiskPortfolioITF;
import jalvatra.api.RiskPositionDescriptors;
import jalvatra.api.RiskPositionITF;

/**
* Add functionality to adjust the position size.
*/

public class AdjustedRiskPosition extends RiskPosition implements RiskPositionITF {

  private RiskPosition parent;
  /**
   * Contributors are held in a set, so adding the same position twice counts it once.
   */
  private HashSet contributors = new HashSet();
  private double adjustment = 0;
  private CustomScenarioITF scenario;
	
 
	public CustomScenarioITF getScenario(){
		return scenario;
	}
	
	public RiskPosition getParent(){
		return parent;
	}
	
	public double getAdjustment(){
		return adjustment;
	}

  /**
  * Create a position that copies the given position for a
  * custom scenario; its size starts at zero when size is set.
  */

  public AdjustedRiskPosition( RiskPosition origin, CustomScenarioITF scenario, ContractRisk contractRisk, EADSeqSet extendedPositionAttributes, RiskPortfolioITF parent, boolean size) {
    // The base size starts as the origin's size. When size is true, the base is reset to zero,
    // leaving only the contributors' adjustment.
    super( contractRisk, origin.getPositionSize(), extendedPositionAttributes, parent);
    if( size) super.setPositionSize( new BigDecimal( 0));
    this.scenario = scenario;
    // This must follow super, because refreshAttribute reads from parent, which attach sets first.
    attach( origin);

  }

  /**
  * Link a RiskPosition to this AdjustedRiskPosition.
  */

  public void addContributor( RiskPosition rp){
    contributors.add( rp);
    updateAdjustment();
  }

  /**
  * Recalculate the position size adjustment from the
  * contributors. Refresh the position status when the
  * adjustment is zero.
  */

  public void updateAdjustment(){
    adjustment = 0;
    for( Iterator it = contributors.iterator(); it.hasNext(); ){
      RiskPosition child = (RiskPosition)it.next();
      double childMultiplier = child.getMultiplier();
      double parentMultiplier = getMultiplier();
      ContractParameterITF cp = child.getContractRisk().getContractParameter();
      boolean z1 = AssetType.OPTION.equals( cp.getAssetType());
      boolean z2 = false;
      if( z1){
        z2 = ContractParameterDescriptors.PUT.equals( cp.getExtendedAttribute( ContractParameterDescriptors.RIGHT));
      }
      // Puts count negatively. For example, a put of size 10 with multiplier 100 under a parent
      // with multiplier 1 adds -1000.
      double conversionFactor = ( z2 ? -1: 1);
      adjustment += conversionFactor * child.getPositionSize().doubleValue() * childMultiplier / parentMultiplier;
    }
    // The status is copied from the parent only when the contributions net to exactly zero.
    if( adjustment == 0)
      refreshAttribute( RiskPositionDescriptors.POSITION_STATUS);
  }

  /**
  * Set the parent position and copy its attributes.
  */

  public void attach( RiskPosition rp) {
    parent = rp;
    // This is always true when called from the constructor, so the status is copied at creation.
    if( adjustment == 0)
      refreshAttribute( RiskPositionDescriptors.POSITION_STATUS);
    refreshAttribute( RiskPositionDescriptors.CURRENCY_CONVERSION_RATE);
    refreshAttribute( RiskPositionDescriptors.CLEARING_BROKERAGE);
	  
  }

  /**
  * Return the position size plus the adjustment
  * computed from the contributors.
  */

  public BigDecimal getPositionSize(){
    // The adjustment is held as a double. For example, a base of 0 plus an adjustment of -1000 gives
    // -1000.
    if( adjustment != 0)
      return super.getPositionSize().add( BigDecimal.valueOf( adjustment));
    else
      return super.getPositionSize();
  }

  private void refreshAttribute( ExtendedAttributeDescriptor extendedAttribute) {
    // parent must already be set; attach does that before any refresh.
    setExtAttrByEAD( extendedAttribute, parent.getExtendedAttribute( extendedAttribute));
  }

}
