package app.jalvatra;

import com.ib.jolt.ref.contract.ConId;
import ia.var.RiskGraph;
import ia.var.RiskNode;

public class JalvaTra extends RiskGraph {

	public JalvaTra() {
		super();

		// lowerBound, upperBound and the position calls cast this store to RiskCalculator, so it
		// must stay one.
		setPositionStore( new RiskCalculator( this) );
	}

    public void addContractRisk(RiskPosition posRisk) {
        ContractRisk contractRisk = (ContractRisk)posRisk.getContractRisk();
        ConId conid = contractRisk.getContractParameter().getContractId();
        ContractRisk underlyingRisk = (ContractRisk) contractRisk.getUnderlyingRisk();
        RiskNode node = findNode( conid.getValue() );
        // Only a contract seen for the first time builds its chain; a known one just stores the
        // position.
        if (node == null) {
        	node = new RiskNode( new Integer( conid.getValue() ));
        	nodes.put( new Integer( conid.getValue() ), node);
        	// link the chain of underlyings, creating the nodes that are missing
        	while (underlyingRisk != null) {
        		int underlyingConid = underlyingRisk.getContractParameter().getContractId().getValue();
        		RiskNode parent = findNode( underlyingConid );
        		if (parent == null) {
        			parent = new RiskNode( new Integer( underlyingConid ));
        			nodes.put( new Integer( underlyingConid ), parent);
        		}
        		parent.addChild( node);
        		node.setParent( parent);
        		node = parent;
        		underlyingRisk = (ContractRisk) underlyingRisk.getUnderlyingRisk();
        	}
        	// Here node is the topmost underlying, or the contract itself when it has none.
        	resolveHierarchy( node);
        }
        ((RiskCalculator)getPositionStore()).putPosition( posRisk.getConId().getValue(), posRisk);
    }

	public void removeContractRisk(RiskPosition posRisk) {
		int conid = ((ContractRisk)posRisk.getContractRisk() ).getContractParameter().getContractId().getValue();
		RiskNode node = findNode( conid ); 
		((RiskCalculator)getPositionStore()).removePosition( posRisk.getConId().getValue() );
		// Climb toward the root, dropping each node left childless and without a position of its
		// own; the others stay and the climb goes on.
		while (node != null) {
			if (node.isRoot() ) {
				node = null;
			} else if (node.getChildren().size() == 0 && !((RiskCalculator)getPositionStore()).hasPosition( node.getConid() )) { // no more children
				conid = node.getConid();
				node.getParent().removeChild( node );
				nodes.remove(new Integer( conid));  
				node = node.getParent();
			} else { // there are other children, or its own position
				conid = node.getConid(); 
				node = node.getParent();
			}
		}
	}

	/** The conids of the graph's contracts. */
	public java.util.Set getIndices() {
		return new java.util.HashSet( nodes.keySet() );
	}

	@Override
	protected double lowerBound(Integer id) {
		return ((RiskCalculator)getPositionStore()).lowerBound( id );
	}

	@Override
	protected double upperBound(Integer id) {
		return ((RiskCalculator)getPositionStore()).upperBound( id );
	}

}
