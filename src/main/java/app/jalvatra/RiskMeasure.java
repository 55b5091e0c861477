package app.jalvatra;

import java.math.BigDecimal;

import jalvatra.api.AssetType;
import jalvatra.api.ContractParameterITF;
import jalvatra.api.EADSeqSet;
import jalvatra.api.ExtendedAttributeDescriptor;
import jalvatra.api.FormattedDouble;
import jalvatra.api.RiskMeasureDescriptors;
import jalvatra.api.RiskMeasureITF;

import jmarketrules.MarketRule;

import riskrtp.RiskMeasureImpl;

/** The risk values of a contract or position, one an attribute of its set. */
public class RiskMeasure extends RiskMeasureImpl {
    /** A contract's measures, with the base date their delta is discounted from. */
    private static final EADSeqSet CONTRACT_EAD = new EADSeqSet(new ExtendedAttributeDescriptor[] {
        RiskMeasureDescriptors.EXPOSURE, RiskMeasureDescriptors.DELTA, RiskMeasureDescriptors.GAMMA,
        RiskMeasureDescriptors.THETA, RiskMeasureDescriptors.RHO, RiskMeasureDescriptors.FUGIT,
        RiskMeasureDescriptors.BASE_DATE });

    public RiskMeasure(EADSeqSet eadSet) {
        super(eadSet);
    }

    /**
     * A contract's risk measure over the set given (a contract's measures when none is). All but
     * an option, whose delta comes from the risk server, move with their underlying by its
     * forward discount (1 without an expiry).
     */
    public static RiskMeasure create(AssetType assetType, EADSeqSet eadSet, ContractParameterITF contract) {
        ContractRiskMeasure measure = new ContractRiskMeasure(eadSet != null ? eadSet : CONTRACT_EAD, contract);
        if (assetType != AssetType.OPTION) {
            measure.computeDelta();
        }
        return measure;
    }

    /**
     * The measure of a position of that size: its value and numeric attributes times the factor,
     * the value shown in the rule's format (plain without a rule).
     */
    public static RiskMeasure scale(RiskMeasureITF measure, BigDecimal factor, MarketRule rule) {
        ExtendedAttributeDescriptor[] eads = new ExtendedAttributeDescriptor[measure.getNumEAD()];
        for (int i = 0; i < eads.length; i++) {
            eads[i] = measure.getEADByIndex(i);
        }
        RiskMeasure scaled = new RiskMeasure(new EADSeqSet(eads));
        for (int i = 0; i < eads.length; i++) {
            scaled.setExtAttrByEAD(eads[i], scale(measure.getExtendedAttributeByIndex(i), factor, rule));
        }
        scaled.setValue((FormattedDouble) scale(measure.getValue(), factor, rule));
        return scaled;
    }

    private static Object scale(Object value, BigDecimal factor, MarketRule rule) {
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).multiply(factor);
        } else if (value instanceof Double) {
            return new Double(((Double) value).doubleValue() * factor.doubleValue());
        } else if (value instanceof FormattedDouble) {
            double v = ((FormattedDouble) value).getValue().doubleValue() * factor.doubleValue();
            return new FormattedDouble(new Double(v), rule != null ? rule.format(v) : String.valueOf(v));
        }
        return value;
    }

    /** A contract's exposure at the underlying's price: the price times its delta (the price alone without one). */
    public void setUnderlyingPrice(double price) {
        Object delta = getExtendedAttribute(RiskMeasureDescriptors.DELTA);
        setExtAttrByEAD(RiskMeasureDescriptors.EXPOSURE,
            new Double(delta instanceof Double ? price * ((Double) delta).doubleValue() : price));
    }

    /** The value and each attribute, as name=value. */
    public String describe() {
        StringBuilder b = new StringBuilder("value=" + getValue());
        for (int i = 0; i < getNumEAD(); i++) {
            b.append(' ').append(getEADByIndex(i).getName()).append('=').append(getExtendedAttributeByIndex(i));
        }
        return b.toString();
    }
}
