package portfolio2;

import ia.var.HierarchyLoader;

import jclient.ClientSession;
import jclient.ContractDetails;

/**
 * A contract of a Hierarchy being placed in it (ia.var.HierarchyLoader under the name the
 * hierarchy gives it); once placed, the hierarchy evaluates it.
 */
class ContractLoader extends HierarchyLoader {
    private final Hierarchy hierarchy;

    ContractLoader(Hierarchy hierarchy, ClientSession session, int conid) {
        super(hierarchy, session, conid);
        this.hierarchy = hierarchy;
    }

    void start() {
        load();
    }

    ContractDetails getContract() {
        return getContractDetails();
    }

    @Override
    public void onAllReady() {
        super.onAllReady();
        Hierarchy.onPlaced(hierarchy, Integer.valueOf(conId));
    }
}
