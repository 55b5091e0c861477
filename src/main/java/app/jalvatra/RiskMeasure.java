package app.jalvatra;

import jalvatra.api.EADSeqSet;
import jalvatra.refimpl.ExtAttrSeqMapImplBase;

/** The risk values of a contract or position, one an attribute of its set. */
public class RiskMeasure extends ExtAttrSeqMapImplBase {
    public RiskMeasure(EADSeqSet eadSet) {
        super(eadSet);
    }
}
