/*
 * Root node of a risk graph, keyed by its source contract's conid, or by -1 when there is no
 * source.
 */
package portfolio2;

import ia.var.RiskNode;

import jclient.ContractDetails;

public class RootNode extends RiskNode
{

    private final ContractDetails source;

    public ContractDetails getSource()
    {
        return source;
    }

    public RootNode(ContractDetails source)
    {
        this.source = source;
        id = source != null ? new Integer(source.getConid()) : new Integer(-1);
    }
}
