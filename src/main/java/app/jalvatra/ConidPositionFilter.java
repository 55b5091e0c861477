/*
 * Decides whether a risk position passes by checking the contract id of its generic ultimate
 * underlying, not the position's own contract, against a stored set of ids. A null collection
 * given to the constructor lets every position through.
 */
package app.jalvatra;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import jalvatra.api.RiskPositionITF;

import com.ib.jolt.ref.contract.ConId;

/** Filter positions based on their conids. */
public class ConidPositionFilter implements PositionFilter {


	public ConidPositionFilter( Collection conIds){
		conids = conIds != null ? new HashSet( conIds) : null ;
	}
	
	public boolean matches( RiskPositionITF pos) {
		if( conids == null)
			// null => we want everything that comes along
			return true;
		else {
			ContractParameter cp = (ContractParameter)pos.getContractRisk().getContractParameter();
			ConId pconid = cp.getGenericUltimateUnderlying().getContractId();
			return conids.contains( pconid);
		}
	}
	
	public Set getConids(){
		return conids;
	}
	
	private final Set conids;

}
