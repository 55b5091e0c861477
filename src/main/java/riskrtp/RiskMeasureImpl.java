package riskrtp;

import jalvatra.api.EADSeqSet;
import jalvatra.api.FormattedDouble;
import jalvatra.api.RiskMeasureITF;
import jalvatra.refimpl.ExtAttrSeqMapImplBase;

/** A risk measure as the risk server sends it: its value and one value an attribute of its set. */
public class RiskMeasureImpl extends ExtAttrSeqMapImplBase implements RiskMeasureITF {
    private FormattedDouble value;

    public RiskMeasureImpl(EADSeqSet eadSet) {
        super(eadSet);
    }

    public FormattedDouble getValue() {
        return value;
    }

    public void setValue(FormattedDouble value) {
        this.value = value;
    }
}
