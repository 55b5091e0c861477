/*
 * Loads one contract's details, then climbs its chain of underlyings, registering a RiskNode for
 * each contract in the graph's shared node map and attaching the last contract reached under the
 * graph root. Each loader then takes its conid out of the graph's pending query set, and whichever
 * empties that set calls onHierarchyResolved.
 */
package ia.var;

import ia.ref.ContractLoader;

import jclient.ClientSession;
import jclient.ContractDetails;

import jfix.DescriptionFormatter;

import jutils.Logger2;

public class HierarchyLoader extends ContractLoader {
    Integer contractId;
    final RiskGraph jalvaTra;

    public HierarchyLoader( RiskGraph jalvaTra, ClientSession session, int conid) {
    	super( session, conid);

    	this.jalvaTra = jalvaTra;
    	contractId = new Integer( conid);
    }

    @Override
    protected void onAllReady() {
    	RiskNode node = null;
    	ContractDetails cd = getContractDetails();
    	DescriptionFormatter df = cd.getSecType(); 
    	// walk up the underlyings, registering a node for each contract on the way
    	while (hasUnderlying( df) ) {
    		nodeFor( cd);
    		ContractDetails parent = cd.getUnderlying();
    		// A missing underlying ends the climb early, so the current contract is the one
    		// attached to the root.
    		if (parent == null) {
    			Logger2.log("Contract hierarchy not solved??");
    			break;
    		}
    		cd = parent;
    		df = parent.getSecType();
    	}
    	node = nodeFor( cd);

    	jalvaTra.root.addChild( node);
    	node.setParent( jalvaTra.root);
    	// Removing before the emptiness check lets the final loader trigger resolution.
    	jalvaTra.queryIds.remove( contractId);
    	if (jalvaTra.queryIds.isEmpty() )
    		jalvaTra.onHierarchyResolved();
    }
    
    /**
     * Reuses the node already mapped to this conid, so shared underlyings get one node; null
     * details give null.
     */
    private RiskNode nodeFor( ContractDetails cd) {
    	if (cd == null) return null;
    	RiskNode node = null;
       	Integer id = new Integer( cd.getConid() );
       	if ( !jalvaTra.nodes.containsKey( id)) {
            node = new RiskNode( id);
            jalvaTra.nodes.put( id, node);
        } else {
        	node = (RiskNode)jalvaTra.nodes.get( id);
        }
       	
       	return node;
    }

    @Override
    protected void onError(String msg, Throwable ex) {
        super.onError( msg, ex);
    }
}
